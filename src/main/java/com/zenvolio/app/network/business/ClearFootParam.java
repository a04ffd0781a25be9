/*
 * Request parameters for the business server's browse-record clear path; the reply is parsed as
 * the plain ApiResponse type. The request carries only iid and rid, and each is sent as an empty
 * string when the caller passes null.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class ClearFootParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL+"/shop/browse/record/clear";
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
}
