/*
 * Response type with a single VipBean payload in data, with a plain getter and setter over
 * AbstractResponse.
 */
package com.zenvolio.app.network.integral;

import com.zenvolio.app.module.base.integral.bean.VipBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class ScanVipInfoResponse extends AbstractResponse{
    private VipBean data;

    public VipBean getData() {
        return data;
    }

    public void setData(VipBean data) {
        this.data = data;
    }
}
