/*
 * Holds the request for the registerV2/login endpoint under Url.HEAD_SERVER_URL. It carries a
 * password, login name, device info and a numeric source. getParams copies these into the
 * inherited params map, null fields becoming empty strings. getMethod reports code 1, and replies
 * are parsed into RegisterV2LoginResponse.
 */
package com.zenvolio.app.network.account;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class RegisterV2LoginParam extends AbstractParam {
    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/registerV2/login";
    }

    public RegisterV2LoginParam(String token) {
        super(token);
    }
    /**
     * Sent under the key "passWord" with a capital W, unlike the "password" key of the create-user
     * requests; the keys are not interchangeable.
     */
    private String apiPassWord;
    public void setApiPassWord(String apiPassWord){
        this.apiPassWord = apiPassWord;
    }
    public String getApiPassWord(){
        return this.apiPassWord;
    }
    private String apiLoginName;
    public void setApiLoginName(String apiLoginName){
        this.apiLoginName = apiLoginName;
    }
    public String getApiLoginName(){
        return this.apiLoginName;
    }
    private String apiDeviceInfo;
    public void setApiDeviceInfo(String apiDeviceInfo){
        this.apiDeviceInfo = apiDeviceInfo;
    }
    public String getApiDeviceInfo(){
        return this.apiDeviceInfo;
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
     * Writes all four keys on every call from the current field values, in a fixed order:
     * passWord, loginName, deviceInfo, source.
     */
    @Override
    public Map<String, String> getParams() {
        if (apiPassWord != null) {
            setParam("passWord", valueToString(apiPassWord));
        } else{
            setParam("passWord","");
        }
        if (apiLoginName != null) {
            setParam("loginName", valueToString(apiLoginName));
        } else{
            setParam("loginName","");
        }
        if (apiDeviceInfo != null) {
            setParam("deviceInfo", valueToString(apiDeviceInfo));
        } else{
            setParam("deviceInfo","");
        }
        // source is an Integer, so a null value is sent as "" rather than a number.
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
    public Class<RegisterV2LoginResponse> getResponseClazz() {
        return RegisterV2LoginResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
