/*
 * Collects iid and rid for the shop order num request, whose URL is one full constant, and reads
 * the reply as GetOrderNumResponse. Both ids are sent as decimal strings.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class GetOrderNumParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.GET_SHOP_ORDERNUM;
    }

    @Override
    public Class getResponseClazz() {
        return GetOrderNumResponse.class;
    }

    public void setIid(long iid) {
        setParam("iid",String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid",String.valueOf(rid));
    }
}
