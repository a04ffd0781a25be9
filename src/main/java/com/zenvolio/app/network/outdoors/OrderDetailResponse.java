/*
 * Holds one decoded OutdoorOrder in field t, read and replaced through the plain getter and
 * setter.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.module.outdoors.bean.OutdoorOrder;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class OrderDetailResponse extends AbstractResponse {

    private OutdoorOrder t;


    public OutdoorOrder getT() {
        return t;
    }

    public void setT(OutdoorOrder t) {
        this.t = t;
    }
}
