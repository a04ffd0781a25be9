/*
 * Response type that extends AbstractResponse with a data field holding a list of ChargeVideoBean
 * entries, exposed only through a plain getter and setter pair.
 */
package com.zenvolio.app.network.video;

import com.zenvolio.app.module.base.video.bean.ChargeVideoBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class ChargeVideoListResponse extends AbstractResponse {

    private List<ChargeVideoBean> data;

    public List<ChargeVideoBean> getData() {
        return data;
    }

    public void setData(List<ChargeVideoBean> data) {
        this.data = data;
    }
}
