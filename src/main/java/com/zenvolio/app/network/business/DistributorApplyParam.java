/*
 * Builds a distributor application request for the head server. It extends AbstractParam directly
 * instead of BaseApiParam, so it supplies its own headers, path parameters, method code and
 * response class. The rid and code values are held in fields and are copied into params only when
 * getParams is called, so they can be set in any order before the request reads its parameters.
 */
package com.zenvolio.app.network.business;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class DistributorApplyParam extends AbstractParam {

    private Long apiRid;

    private String apiCode;

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/distributor/apply";
    }

    public DistributorApplyParam(String apiToken) {
        super(apiToken);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Each call rewrites both rid and code and sends an empty string for a null field, so
        // clearing a field with null replaces any earlier value.
        if (apiRid!=null){
            setParam("rid", valueToString(apiRid));
        }else {
            setParam("rid", "");
        }
        if ((apiCode!=null)){
            setParam("code", valueToString(apiCode));
        }else {
            setParam("code", "");
        }
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<ApiResponse> getResponseClazz() {
        return ApiResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setApiRid(Long rid){
        this.apiRid = rid;
    }

    public Long getApiRid(){
        return apiRid;
    }

    public void setApiCode(String code){
        this.apiCode = code;
    }

    public String getApiCode(){
        return apiCode;
    }
}
