/*
 * Collects the text, sort and paging parameters of a goods search request and reads the reply as
 * SearchGoodsResponse. Every value is passed through as the string given, and no number is
 * converted here.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class SearchGoodsParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.SEARCH_GOODS_URL;
    }

    @Override
    public Class getResponseClazz() {
        return SearchGoodsResponse.class;
    }

    public void setIid(String iid) {
        setParam("iid",iid);
    }

    /**
     * The key sent is "sortColumn", which is spelled differently from the method name.
     */
    public void setSortColum(String sortColumn) {
        setParam("sortColumn",sortColumn);
    }

    public void setSortType(String sortType) {
        setParam("sortType",sortType);
    }

    public void setPageSize(String pageSize) {
        setParam("pageSize",pageSize);
    }

    public void setPageNumber(String pageNumber) {
        setParam("pageNumber",pageNumber);
    }

    public void setContent(String content) {
        setParam("content",content);
    }
    public void setRid(String rId) {
        setParam("rid",rId);
    }
}
