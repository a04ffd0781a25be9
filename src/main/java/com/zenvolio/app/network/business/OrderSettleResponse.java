/*
 * A response type over AbstractResponse that adds only an empty nested Coupons type.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class OrderSettleResponse extends AbstractResponse {

    public static class Coupons {
    }
}
