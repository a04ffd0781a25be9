/*
 * Response type whose payload is a list of VipCard items kept in data. The inherited
 * AbstractResponse supplies everything else the reply carries.
 */
package com.zenvolio.app.network.integral;

import com.zenvolio.app.module.base.integral.bean.VipCard;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class BuyVipResponse extends AbstractResponse{
    private List<VipCard> data;

    public List<VipCard> getData() {
        return data;
    }

    public void setData(List<VipCard> data) {
        this.data = data;
    }
}
