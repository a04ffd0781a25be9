/*
 * Response type whose payload is a single DiscountCodeItem in data, with a plain getter and setter
 * over AbstractResponse.
 */
package com.zenvolio.app.network.order;

import com.zenvolio.app.module.outdoors.bean.DiscountCodeItem;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class VerifyDiscountCodeResponse extends AbstractResponse {
    private DiscountCodeItem data;

    public DiscountCodeItem getData() {
        return data;
    }

    public void setData(DiscountCodeItem data) {
        this.data = data;
    }
}
