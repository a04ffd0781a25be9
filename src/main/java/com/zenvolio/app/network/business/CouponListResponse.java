/*
 * Response type holding coupons as a list of OrderSettleResponse.Coupons, the same element type
 * the settle reply uses; the field is package-private.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

public class CouponListResponse extends AbstractResponse {

    List<OrderSettleResponse.Coupons> coupon;

    public List<OrderSettleResponse.Coupons> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<OrderSettleResponse.Coupons> coupon) {
        this.coupon = coupon;
    }
}
