package com.zenvolio.core.network.restful.api;

import com.zenvolio.core.BaseApplication;

/**
 * A param that takes the session's access token by itself.
 */
public abstract class BaseApiParam extends AbstractParam {

    public BaseApiParam() {
        super(BaseApplication.getAccessToken());
    }
}
