/*
 * Holds the two string fields returned when an order is created, next to whatever AbstractResponse
 * carries. The getters and setters store and return them unchanged.
 */
package com.zenvolio.app.network.pay;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class AliPayOrderResponse extends AbstractResponse {

    private String retId;

    private String ret;

    public String getRetId() {
        return retId;
    }

    public void setRetId(String retId) {
        this.retId = retId;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
