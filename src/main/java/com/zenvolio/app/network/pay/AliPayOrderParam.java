/*
 * Builds the request that creates an order. Each setter stores one string under a fixed request
 * key. The base class is told to send the request to the order-creation URL and to parse the reply
 * as AliPayOrderResponse. The setters can be called in any order.
 */
package com.zenvolio.app.network.pay;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class AliPayOrderParam extends BaseApiParam{
    @Override
    protected String getRestUrl() {
        return Url.CREATE_ORDER_URL;
    }

    @Override
    public Class getResponseClazz() {
        return AliPayOrderResponse.class;
    }

    public void setIid(String iid) {
        setParam("iid", iid);
    }

    /**
     * The role id is sent under the short key rid, not roleId.
     */
    public void setRoleId(String rid) {
        setParam("rid", rid);
    }

    public void setChannel(String channel) {
        setParam("channel", channel);
    }

    public void setGid(String id) {
        setParam("gid", id);
    }

    public void setMobile(String mobile) {
        setParam("mobile", mobile);
    }

    public void setRemark(String remark) {
        setParam("remark", remark);
    }

    public void setDesc(String desc) {
        setParam("desc", desc);
    }

    public void setSession(String session) {
        setParam("session", session);
    }
}
