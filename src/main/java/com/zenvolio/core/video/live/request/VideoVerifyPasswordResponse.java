/*
 * Response holder whose t carries a password check result, as a Boolean that may be null.
 */
package com.zenvolio.core.video.live.request;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class VideoVerifyPasswordResponse extends AbstractResponse {

    private Boolean t;

    public Boolean getT() {
        return t;
    }

    public void setT(Boolean t) {
        this.t = t;
    }
}
