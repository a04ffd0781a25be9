/*
 * Request parameters for the business server's indent get path, parsed as IndentDetailResponse.
 * Alongside iid and rid it carries id; all three are strings, and each becomes an empty string
 * when the caller passes null, so a key that has been set never holds null.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class IndentDetailParam extends BaseApiParam{
    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL+"/shop/indent/get";
    }

    @Override
    public Class getResponseClazz() {
        return IndentDetailResponse.class;
    }

    public void setIid(String iid) {
        if (iid==null){
            params.put("iid", "");
        }else {
            params.put("iid", iid);
        }
    }

    public void setId(String id) {
        if (id==null){
            params.put("id", "");
        }else {
            params.put("id", id);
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
