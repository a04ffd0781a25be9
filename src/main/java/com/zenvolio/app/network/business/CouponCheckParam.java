/*
 * Request parameters for the head server's invite-code check path. The reply is parsed as the same
 * CouponListResponse that coupon lists use. The iid is a long sent as decimal text, and the code
 * is passed to setParam as given.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class CouponCheckParam extends BaseApiParam {

    @Override
    protected String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/prompt/inviteCode/check";
    }

    @Override
    public Class getResponseClazz() {
        return CouponListResponse.class;
    }


    public void setIid(long iid) {
        setParam("iid", String.valueOf(iid));
    }

    public void setCode(String code) {
        setParam("code", code);
    }
}
