/*
 * Builds the request that creates an order through the business server's indent add path, and the
 * reply is parsed as OrderCreateResponse. Most values are written directly. Remark, couponId and
 * property are written only when non-empty. The address and ridKey are each built from several
 * inputs before they are stored.
 */
package com.zenvolio.app.network.business;

import android.text.TextUtils;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;
import com.zenvolio.core.util.CommonAesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediatelyOrderCreateParam extends BaseApiParam {

    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL + "/shop/indent/add";
    }

    @Override
    public Class getResponseClazz() {
        return OrderCreateResponse.class;
    }


    public void setIid(long iid) {
        setParam("iid", String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid", String.valueOf(rid));
    }

    public void setAddress(String province, String city, String county, String detail) {
        // The four address parts are packed into one JSON object and sent as its text form. If a
        // put throws, the exception is printed and the parts added before it are still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("province", province);
            object.put("city", city);
            object.put("county", county);
            object.put("detail", detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setParam("address", object.toString());
    }


    public void setPhone(String phone) {
        setParam("phone", phone);
    }


    public void setName(String name) {
        setParam("name", name);
    }

    public void setMessage(String message) {
        if (!TextUtils.isEmpty(message))
            setParam("remark", message);
    }

    public void setGoodsId(String goodsId) {
        setParam("goodsId", goodsId);
    }

    public void setCouponId(String couponId) {
        if (!TextUtils.isEmpty(couponId))
            setParam("couponId", couponId);
    }

    public void setRidKey(long rid, long timeStamp) {
        try {
            // For example, rid 42 and timeStamp 1000 give 42@SHOPPAY@1000, which is then
            // encrypted; on any exception, ridKey is left unset.
            String ridKey = rid + "@SHOPPAY@" + timeStamp;
            setParam("ridKey", CommonAesUtils.encrypt(ridKey, "YOUR_AES_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setProperty(String property) {
        if (!TextUtils.isEmpty(property))
            setParam("property", property);
    }

    public void setNum(int num) {
        setParam("num", String.valueOf(num));
    }

}
