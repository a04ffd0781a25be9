/*
 * Holds the five string fields of an Alipay order-creation reply. None carries a SerializedName,
 * so each is matched by its field name and stays null when its key is absent.
 */
package com.zenvolio.core.network.restful.api.request.business;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class AlipayOrderCreateResponse extends AbstractResponse {
    /**
     * retId, ret and ret1 are kept exactly as received; this class gives them no meaning and
     * checks nothing.
     */
    private String retId;
    private String ret;
    private String ret1;
    /**
     * sign and timestamp stay strings as received; nothing here parses the timestamp or verifies
     * the signature.
     */
    private String sign;
    private String timestamp;

    public void setRetId(String retId) {
        this.retId = retId;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setRet1(String ret1) {
        this.ret1 = ret1;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRetId() {
        return retId;
    }

    public String getRet() {
        return ret;
    }

    public String getRet1() {
        return ret1;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
