/*
 * Request parameters for the business server's coupon list path, parsed as CouponListResponse.
 * Numeric filters are turned into decimal text: iid, rid and status go through setParam, while the
 * paging values are put straight into params.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class CouponListParam extends BaseApiParam {

    /**
     * Every instance starts with channel set to goods, so callers never need to set it.
     */
    public CouponListParam() {
        setParam("channel", "goods");
    }

    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL + "/shop/coupon/list";
    }

    @Override
    public Class getResponseClazz() {
        return CouponListResponse.class;
    }


    public void setIid(long iid) {
        setParam("iid", String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid", String.valueOf(rid));
    }

    public void setStatus(int status) {
        setParam("status", String.valueOf(status));
    }

    public void setPageSize(int pageSize) {
        params.put("pageSize", String.valueOf(pageSize));
    }

    public void setPageNumber(int pageNumber) {
        params.put("pageNumber", String.valueOf(pageNumber));
    }
}
