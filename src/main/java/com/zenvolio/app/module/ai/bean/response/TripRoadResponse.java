package com.zenvolio.app.module.ai.bean.response;

import com.zenvolio.app.module.ai.bean.TripRoadItem;
import com.zenvolio.core.network.restful.api.AbstractResponse;

/**
 * A response wrapper that carries a single TripRoadItem as data, which stays null until set, next
 * to whatever AbstractResponse supplies.
 */
public class TripRoadResponse extends AbstractResponse {
    private TripRoadItem data;

    public TripRoadItem getData() {
        return data;
    }

    public void setData(TripRoadItem data) {
        this.data = data;
    }
}
