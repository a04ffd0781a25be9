/*
 * Sends three long ids as decimal strings to the SHOP_DEL_GOODS_STORE URL and parses the reply as
 * GoodsDelStoreResponse.
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class GoodsDelStoreParam extends BaseApiParam {

    @Override
    protected String getRestUrl() {
        return Url.SHOP_DEL_GOODS_STORE;
    }

    @Override
    public Class getResponseClazz() {
        return GoodsDelStoreResponse.class;
    }

    public void setIid(long iid) {
        setParam("iid",String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid",String.valueOf(rid));
    }

    /**
     * Unlike GoodsAddStoreParam, this sends the goods id under the key goodsId, not id.
     */
    public void setId(long id) {
        setParam("goodsId",String.valueOf(id));
    }

}
