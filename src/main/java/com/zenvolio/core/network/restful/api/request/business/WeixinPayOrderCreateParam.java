/*
 * Collects form parameters for an order-creation request to the WeChat endpoint on the order
 * server, and replies are parsed into WeixinPayOrderCreateResponse. The constructor presets
 * channel to goods. setChannel replaces that only with a non-empty value, so passing null or an
 * empty string keeps goods. Every text setter skips null or empty input and makes no setParam
 * call.
 */
package com.zenvolio.core.network.restful.api.request.business;

import android.text.TextUtils;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class WeixinPayOrderCreateParam extends BaseApiParam {

    public WeixinPayOrderCreateParam() {
        this.setParam("channel", "goods");
    }

    @Override
    protected String getRestUrl() {
        return Url.ORDER_SERVER_URL + "/api/order.wechat.create";
    }

    @Override
    public Class getResponseClazz() {
        return WeixinPayOrderCreateResponse.class;
    }

    /**
     * Ids are sent as decimal strings, for example 1024 becomes "1024".
     */
    public void setIid(long iid) {
        this.setParam("iid", String.valueOf(iid));
    }

    public void setRid(long rid) {
        this.setParam("rid", String.valueOf(rid));
    }

    public void setGid(String gid) {
        if (!TextUtils.isEmpty(gid)) {
            this.setParam("gid", gid);
        }
    }

    public void setSession(String session) {
        if (!TextUtils.isEmpty(session)) {
            this.setParam("session", session);
        }
    }

    /**
     * A null or empty phone is skipped here, so no mobile parameter is set; the Alipay request
     * sends it without this check.
     */
    public void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            this.setParam("mobile", phone);
        }
    }

    /**
     * The message is sent under the key remark, not message.
     */
    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            this.setParam("remark", message);
        }
    }

    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            this.setParam("channel", channel);
        }
    }
    /**
     * Any int, including 0 or a negative, is sent as its decimal string.
     */
    public void setOrderType(int orderType){
        this.setParam("orderType",String.valueOf(orderType));
    }
}
