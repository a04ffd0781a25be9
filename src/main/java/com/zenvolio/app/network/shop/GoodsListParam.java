/*
 * Builds a goods list query sent to SHOP_GOODS_LIST, with paging, sorting, type and brand values.
 * All values are passed as strings, so callers convert numbers themselves, for example page size
 * 20 becomes "20".
 */
package com.zenvolio.app.network.shop;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class GoodsListParam extends BaseApiParam{

    @Override
    protected String getRestUrl() {
        return Url.SHOP_GOODS_LIST;
    }

    @Override
    public Class getResponseClazz() {
        return GoodsListResponse.class;
    }

    public void setIid(String iid) {
        setParam("iid",iid);
    }

    public void setRid(String rid) {
        setParam("rid",rid);
    }

    /**
     * The method name drops the n, but the value is sent under the full key sortColumn.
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

    public void setTypeId(String typeId) {
        setParam("typeId",typeId);
    }

    public void setBrandId(String brandId) {
        setParam("brandId",brandId);
    }
}
