package com.zenvolio.app.network.homepage;

import com.zenvolio.app.module.base.homepage.bean.HomeFlowContent;
import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

/**
 * Reply with the home flow items. t stays null until setT is called.
 */
public class HomeFlowResponse extends AbstractResponse {
    // Named after the "t" key of the JSON response
    private List<HomeFlowContent> t;

    public List<HomeFlowContent> getT() {
        return t;
    }

    public void setT(List<HomeFlowContent> t) {
        this.t = t;
    }
}
