/*
 * Response holder whose field t carries a list of UserRole entries; it stays null until the setter
 * runs.
 */
package com.zenvolio.core.video.live.request;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.util.List;

public class VideoVisitorResponse extends AbstractResponse {


    private List<UserRole> t;

    public void setT(List<UserRole> t) {
        this.t = t;
    }

    public List<UserRole> getT() {
        return t;
    }

}
