/*
 * Collects the parameters for updating a shop address on the business server: the same fields as
 * the add request, plus the id of the address to change. The reply is read as AddressAddResponse,
 * the same type the add call uses.
 */
package com.zenvolio.app.network.business.address;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditParam extends BaseApiParam{

    @Override
    protected String getRestUrl() {
        return Url.BUSINESS_SERVER_URL+"/shop/address/update";
    }

    @Override
    public Class getResponseClazz() {
        return AddressAddResponse.class;
    }

    public void setId(long id) {
        setParam("id", String.valueOf(id));
    }

    public void setIid(long iid) {
        setParam("iid", String.valueOf(iid));
    }

    public void setRid(long rid) {
        setParam("rid", String.valueOf(rid));
    }

    /**
     * Builds one JSON object string from the four parts under "address"; if put throws, the trace
     * is printed and the parts already added are still sent.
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
        setParam("isDefault",isDefault?"1":"0");
    }
}
