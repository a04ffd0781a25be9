/*
 * Holds a decoded reply whose field t is a list of OrderItem. The getter returns that list as
 * stored, without copying it.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.module.outdoors.bean.OrderItem;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class OutdoorListOrderResponse extends AbstractResponse {

    private List<OrderItem> t;

    public List<OrderItem> getT() {
        return t;
    }

    public void setT(List<OrderItem> t) {
        this.t = t;
    }
}
