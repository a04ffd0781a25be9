/*
 * Collects the parameters of a request that adds a shop address, sent to the business server base
 * URL plus a fixed path and answered with AddressAddResponse. Each setter stores one named string
 * parameter.
 */
package com.zenvolio.app.network.business.address;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAddParam extends BaseApiParam{

    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL+"/shop/address/add";
    }

    @Override
    public Class getResponseClazz() {
        return AddressAddResponse.class;
    }

    public void setIid(long iid) {
        setParam("iid",String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid",String.valueOf(rid));
    }

    /**
     * Packs the four address parts into one JSON object string under "address"; org.json drops a
     * key whose value is null, so a null part is left out.
     */
    public void setAddress(String province, String city, String county, String detail) {
        JSONObject object=new JSONObject();
        try {
            object.put("province",province);
            object.put("city",city);
            object.put("county",county);
            object.put("detail",detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setParam("address",object.toString());
    }

    public void setMobile(String mobile) {
        setParam("mobile",mobile);
    }

    public void setName(String name) {
        setParam("name",name);
    }

    public void setDefault(boolean isDefault){
        // The flag is sent as "1" for true and "0" for false.
        setParam("isDefault",isDefault?"1":"0");
    }
}
