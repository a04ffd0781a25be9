/*
 * Response type whose only payload is a single OrderConfirm object kept in the field t.
 */
package com.zenvolio.app.network.order;

import com.zenvolio.app.module.base.order.bean.OrderConfirm;
import com.zenvolio.core.network.restful.api.AbstractResponse;

public class OrderConfirmResponse extends AbstractResponse {

    private OrderConfirm t;

    public OrderConfirm getT() {
        return t;
    }

    public void setT(OrderConfirm t) {
        this.t = t;
    }
}
