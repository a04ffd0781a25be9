/*
 * Request parameters for the business server's buy-now settle path, parsed as OrderSettleResponse.
 * It shares iid, rid, goodsId, num and property with ImmediatelyOrderCreateParam, but it carries
 * no address, contact, coupon or ridKey.
 */
package com.zenvolio.app.network.business;

import android.text.TextUtils;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class ImmediatelyOrderSettleParam extends BaseApiParam {

    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL + "/shop/buyNow/settle";
    }

    @Override
    public Class getResponseClazz() {
        return OrderSettleResponse.class;
    }


    public void setIid(long iid) {
        setParam("iid", String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid", String.valueOf(rid));
    }

    public void setNum(int num) {
        setParam("num", String.valueOf(num));
    }


    public void setProperty(String property) {
        // A null or empty property leaves the key out.
        if (!TextUtils.isEmpty(property))
            setParam("property", property);
    }

    public void setGoodsId(String goodsId) {
        setParam("goodsId", goodsId);
    }

}
