/*
 * Wraps one HxyProfileInfo in the field data. Without a SerializedName, the JSON key must be
 * spelled data to match the field.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class HxyExtraProfileResponse extends AbstractResponse {

    /**
     * Null when the reply carries no data object.
     */
    private HxyProfileInfo data;

    public HxyProfileInfo getData() {
        return data;
    }

    public void setData(HxyProfileInfo data) {
        this.data = data;
    }
}
