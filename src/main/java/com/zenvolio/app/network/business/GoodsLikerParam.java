/*
 * Request parameters for the business server's praise list path, parsed as GoodsLikerResponse.
 * Each instance begins with type set to 1, and callers then add iid, rid, key and the page number.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

/**
 * 点赞用户列表
 */
public class GoodsLikerParam extends BaseApiParam {

    public GoodsLikerParam() {
        setParam("type", "1");
    }

    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL + "/shop/praise/getList";
    }

    @Override
    public Class getResponseClazz() {
        return GoodsLikerResponse.class;
    }


    public void setIid(long iid) {
        setParam("iid", String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid", String.valueOf(rid));
    }

    public void setKey(String key) {
        setParam("key", key);
    }

    /**
     * Paging here uses the pageNum key, not the pageNumber key that the other list requests use.
     */
    public void setPageNum(int num) {
        setParam("pageNum", String.valueOf(num));
    }
}
