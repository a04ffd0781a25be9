/*
 * Collects iid, rid and typeId for the goods type search request and reads the reply as
 * SearchGoodsTypeResponse. Each value is passed through as the string given.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class SearchGoodsTypeParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.SEARCH_GOODS_TYPE_URL;
    }

    @Override
    public Class getResponseClazz() {
        return SearchGoodsTypeResponse.class;
    }

    public void setIid(String iid) {
        setParam("iid",iid);
    }
    public void setRid(String rid) {
        setParam("rid",rid);
    }
    public void setTypeId(String typeId) {
        setParam("typeId",typeId);
    }
}
