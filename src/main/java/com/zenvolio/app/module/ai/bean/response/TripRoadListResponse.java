package com.zenvolio.app.module.ai.bean.response;

import com.zenvolio.app.module.ai.bean.TripRoadItem;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

/**
 * A response wrapper that adds a list of TripRoadItem as data. The list stays null until it is
 * set, so callers must check it before use.
 */
public class TripRoadListResponse extends AbstractResponse {
    private List<TripRoadItem> data;

    public List<TripRoadItem> getData() {
        return data;
    }

    public void setData(List<TripRoadItem> data) {
        this.data = data;
    }
}
