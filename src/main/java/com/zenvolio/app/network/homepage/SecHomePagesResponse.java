/*
 * Holds the home topic modules of a reply in a list named t; getT returns the list setT stored, or
 * null before that.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.request.account.HomeTopicModule;

import java.util.List;

public class SecHomePagesResponse extends AbstractResponse {

    // Named after the "t" key of the JSON response
    private List<HomeTopicModule> t;

    public List<HomeTopicModule> getT() {
        return t;
    }

    public void setT(List<HomeTopicModule> t) {
        this.t = t;
    }
}
