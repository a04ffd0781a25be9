/*
 * Response type that extends AbstractResponse with one data field holding the ChargeVideoDetails
 * of a single video, exposed only through a plain getter and setter.
 */
package com.zenvolio.app.network.video;

import com.zenvolio.app.module.base.video.bean.ChargeVideoDetails;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class ChargeVideoDedailsResponse extends AbstractResponse {

    private ChargeVideoDetails data;

    public ChargeVideoDetails getData() {
        return data;
    }

    public void setData(ChargeVideoDetails data) {
        this.data = data;
    }
}
