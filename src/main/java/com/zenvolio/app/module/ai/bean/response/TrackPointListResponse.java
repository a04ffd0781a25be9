package com.zenvolio.app.module.ai.bean.response;

import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

/**
 * All points of a trip: route vertices and marked points.
 */
public class TrackPointListResponse extends AbstractResponse {

    private List<TrackPoint> data;

    public List<TrackPoint> getData() {
        return data;
    }
}
