package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;

/**
 * The role's distribution key, put in the cards it shares; null when it has none.
 */
public class ShareDistrKeyResponse extends AbstractResponse {

    private String data;

    public String getData() {
        return data;
    }
}
