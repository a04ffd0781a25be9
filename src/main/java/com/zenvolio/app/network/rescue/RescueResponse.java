/*
 * Wraps a response whose data field is a single RescueDetail, on top of what AbstractResponse
 * carries. The data is null until set.
 */
package com.zenvolio.app.network.rescue;

import com.zenvolio.app.module.rescue.bean.RescueDetail;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class RescueResponse extends AbstractResponse {

    private RescueDetail data;

    public RescueDetail getData() {
        return data;
    }

    public void setData(RescueDetail data) {
        this.data = data;
    }
}
