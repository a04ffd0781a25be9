/*
 * A response body whose only payload is a raw, untyped Map in t, read and written through plain
 * accessors.
 */
package com.zenvolio.app.module.ai.bean.response;

import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.Map;

public class MyTripRoadCheckInResponse extends AbstractResponse {

    private Map t;

    public Map getT() {
        return t;
    }

    public void setT(Map t) {
        this.t = t;
    }

}
