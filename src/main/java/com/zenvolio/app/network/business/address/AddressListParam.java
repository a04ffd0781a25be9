/*
 * Collects the parameters for listing shop addresses on the business server, answered with
 * AddressListResponse; the ids are sent as decimal strings and goodsIds as given.
 */
package com.zenvolio.app.network.business.address;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class AddressListParam extends BaseApiParam{

    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL+"/shop/address/list";
    }

    @Override
    public Class getResponseClazz() {
        return AddressListResponse.class;
    }

    /**
     * For example, iid 7 is sent as "7".
     */
    public void setIid(long iid) {
        setParam("iid",String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid",String.valueOf(rid));
    }

    /**
     * A null goodsIds is not sent.
     */
    public void setGoodsIds(String goodsIds) {
        setParam("goodsIds",goodsIds);
    }
}
