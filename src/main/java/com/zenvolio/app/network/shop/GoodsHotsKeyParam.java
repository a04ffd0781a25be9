/*
 * Sends only iid and rid to the SHOP_GOODS_HOT_KEYS URL, each converted from a long to its decimal
 * string, and parses the reply as GoodsHotKeyResponse.
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class GoodsHotsKeyParam extends BaseApiParam{

    @Override
    protected String getRestUrl() {
        return Url.SHOP_GOODS_HOT_KEYS;
    }

    @Override
    public Class getResponseClazz() {
        return GoodsHotKeyResponse.class;
    }

    public void setIid(long iid) {
        setParam("iid",String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid",String.valueOf(rid));
    }

}
