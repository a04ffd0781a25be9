package com.zenvolio.app.module.ai.bean.response;

import com.zenvolio.app.module.outdoors.bean.OrderItem;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

/**
 * The trips the user joined (activities or matches), as orders.
 */
public class MyTripRoadListResponse extends AbstractResponse {

    private List<OrderItem> data;

    public List<OrderItem> getData() {
        return data;
    }
}
