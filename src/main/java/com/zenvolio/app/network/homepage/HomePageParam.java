/*
 * Collects the parameters of the home page request and reads the reply as HomePageResponse. Each
 * value is passed through as the string given.
 */
package com.zenvolio.app.network.homepage;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

public class HomePageParam extends BaseApiParam {
    @Override
    protected String getRestUrl() {
        return Url.FINGER_HOME_URL;
    }

    @Override
    public Class getResponseClazz() {
        return HomePageResponse.class;
    }

    public void setIid(String iid) {
        setParam("iid",iid);
    }
    /**
     * The role id is stored under the key "rid", the same key the other params use.
     */
    public void setRoleId(String rid) {
        setParam("rid",rid);
    }
    public void setDistrictName(String districtName) {
        setParam("districtName", districtName);
    }

    public void setType(String type) {
        setParam("type", type);
    }
}
