/*
 * Wraps a response whose data field is one TrackBean, added to what AbstractResponse carries. It
 * is null until set.
 */
package com.zenvolio.app.network.rescue;

import com.zenvolio.app.module.rescue.bean.TrackBean;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class TrackInfoResponse extends AbstractResponse {

    private TrackBean data;

    public TrackBean getData() {
        return data;
    }

    public void setData(TrackBean data) {
        this.data = data;
    }
}
