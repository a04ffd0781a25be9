/*
 * Collects the filter, sort and paging parameters of the home goods request and reads the reply as
 * HomeGoodsResponse. Each value is passed through as the string given.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class HomeGoodsParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.SHOP_GOOD_URL;
    }

    @Override
    public Class getResponseClazz() {
        return HomeGoodsResponse.class;
    }
    public void setRid(String rid) {
        setParam("rid",rid);
    }

    public void setIid(String iid) {
        setParam("iid",iid);
    }

    /**
     * Although the method is named setSortColum, the key it sends is "sortColumn".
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
}
