/*
 * Holds the request for the registerV2/send_code endpoint under Url.HEAD_SERVER_URL. It carries
 * only a login name and a numeric source. getParams sets both keys on the inherited params map,
 * null becoming an empty string. getMethod reports code 1, and replies are parsed into
 * RegisterV2SendCodeResponse.
 */
package com.zenvolio.app.network.account;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class RegisterV2SendCodeParam extends AbstractParam {
    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/registerV2/send_code";
    }

    public RegisterV2SendCodeParam(String token) {
        super(token);
    }
    private String apiLoginName;
    public void setApiLoginName(String apiLoginName){
        this.apiLoginName = apiLoginName;
    }
    public String getApiLoginName(){
        return this.apiLoginName;
    }
    private Integer apiSource;
    public void setApiSource(Integer apiSource){
        this.apiSource = apiSource;
    }
    public Integer getApiSource(){
        return this.apiSource;
    }

    @Override
    public Map<String,String> getHeaders(){
        return headers;
    }

    /**
     * Each call writes both "loginName" and "source" again, so the map reflects whatever the
     * setters last stored.
     */
    @Override
    public Map<String, String> getParams() {
        if (apiLoginName != null) {
            setParam("loginName", valueToString(apiLoginName));
        } else{
            setParam("loginName","");
        }
        if (apiSource != null) {
            setParam("source", valueToString(apiSource));
        } else{
            setParam("source","");
        }
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<RegisterV2SendCodeResponse> getResponseClazz() {
        return RegisterV2SendCodeResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
