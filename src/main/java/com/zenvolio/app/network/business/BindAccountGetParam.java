/*
 * Request parameters for the business server's pay-account get path. The reply is parsed as
 * BindAccountGetResponse, and iid and rid are stored in the inherited params map.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class BindAccountGetParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL+"/shop/distributor/payAccount/get";
    }

    @Override
    public Class getResponseClazz() {
        return BindAccountGetResponse.class;
    }
    /**
     * A null iid becomes an empty string, so once this setter runs the iid key is always present.
     */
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
