/*
 * Builds a submission of four string values, iid, name, mobile and applyInfo, each stored under a
 * key of the same name. The request goes to the invite-code URL.
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class ApplyInfoSubmitParam extends BaseApiParam{

    @Override
    protected String getRestUrl() {
        return Url.APPLY_INVITE_CODE_URL;
    }

    /**
     * The reply is parsed as the plain ApiResponse type rather than a dedicated subclass.
     */
    @Override
    public Class getResponseClazz() {
        return ApiResponse.class;
    }

    public void setIid(String iid) {
        setParam("iid",iid);
    }

    public void setName(String name) {
        setParam("name",name);
    }

    public void setMobile(String mobile) {
        setParam("mobile",mobile);
    }
    
    public void setApplyInfo(String applyInfo) {
        setParam("applyInfo",applyInfo);
    }
}
