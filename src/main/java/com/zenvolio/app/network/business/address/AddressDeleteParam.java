/*
 * Collects the parameters for deleting a shop address on the business server; the reply is read as
 * the generic ApiResponse.
 */
package com.zenvolio.app.network.business.address;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class AddressDeleteParam extends BaseApiParam{

    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL+"/shop/address/delete";
    }

    @Override
    public Class getResponseClazz() {
        return ApiResponse.class;
    }

    /**
     * The long id is sent as its decimal string, for example 42 becomes "42".
     */
    public void setId(long id) {
        setParam("id", String.valueOf(id));
    }

    public void setIid(long iid) {
        setParam("iid",String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid",String.valueOf(rid));
    }

}
