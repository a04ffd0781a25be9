package com.zenvolio.app.network.order;

import com.zenvolio.core.network.restful.api.AbstractResponse;

/**
 * An order created with its WeChat pay parameters: the order id, the prepay id (ret1), the nonce
 * (ret), the time and the signature the server made.
 */
public class PayOrderCreateResponse extends AbstractResponse {

    private long orderId;
    private String ret1;
    private String ret;
    private String timestamp;
    private String sign;

    public long getOrderId() {
        return orderId;
    }

    public String getRet1() {
        return ret1;
    }

    public String getRet() {
        return ret;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
