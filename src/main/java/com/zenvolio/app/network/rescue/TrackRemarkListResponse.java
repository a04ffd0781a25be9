package com.zenvolio.app.network.rescue;

import com.zenvolio.app.module.rescue.bean.TrackRemark;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

/**
 * The remarks of a track under "data"; null when there are none.
 */
public class TrackRemarkListResponse extends AbstractResponse {

    private List<TrackRemark> data;

    public List<TrackRemark> getData() {
        return data;
    }
}
