package com.zenvolio.app.module.ai.bean.response;

import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

/**
 * The check-in points of a trip with the user's check-ins.
 */
public class MyTripRoadCheckInListResponse extends AbstractResponse {

    private List<TrackPoint> data;

    public List<TrackPoint> getData() {
        return data;
    }
}
