/*
 * Builds the request that binds a pay account on the business server, and the reply is parsed as
 * the plain ApiResponse. The iid and rid keys are always written, with null becoming an empty
 * string. The account, name and contactMobile keys are written only when non-null, so a null
 * argument leaves any earlier value in place, or leaves the key out entirely.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class BindPayAccountParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL+"/shop/distributor/bind/payAccount";
    }

    @Override
    public Class getResponseClazz() {
        return ApiResponse.class;
    }
    public void setIid(String iid) {
        if (iid==null){
            params.put("iid", "");
        }else {
            params.put("iid", iid);
        }
    }

    public void setRid(String rid) {
        if (rid==null){
            params.put("rid", "");
        }else {
            params.put("rid", rid);
        }
    }
    public void setPayAccount(String payAccount){
        if (payAccount!=null){
            params.put("account",payAccount);
        }
    }
    /**
     * The int is sent as text under accountType; for example, 2 becomes "2".
     */
    public void setPayType(int payType) {
        params.put("accountType", String.valueOf(payType));
    }
    public void setName(String name){
        if (name!=null){
            params.put("name",name);
        }
    }
    public void setContactMobile(String contactMobile){
        if (contactMobile!=null){
            params.put("contactMobile",contactMobile);
        }
    }
}
