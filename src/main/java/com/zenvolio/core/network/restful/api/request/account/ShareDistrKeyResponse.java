package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;

/**
 * The role's distribution key, which shares carry so the sharer is credited.
 */
public class ShareDistrKeyResponse extends AbstractResponse {

    private String data;

    public String getData() {
        return data;
    }
}
