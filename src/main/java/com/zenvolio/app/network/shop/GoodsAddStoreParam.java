/*
 * Sends three long ids, iid, rid and id, to the SHOP_ADD_GOODS_STORE URL and parses the reply as
 * GoodsAddStoreResponse.
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class GoodsAddStoreParam extends BaseApiParam {

    @Override
    protected String getRestUrl() {
        return Url.SHOP_ADD_GOODS_STORE;
    }

    @Override
    public Class getResponseClazz() {
        return GoodsAddStoreResponse.class;
    }

    /**
     * Each long is turned into a decimal string, so 7 is sent as "7". Because these are
     * primitives, they can never be null.
     */
    public void setIid(long iid) {
        setParam("iid",String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid",String.valueOf(rid));
    }

    public void setId(long id) {
        setParam("id",String.valueOf(id));
    }

}
