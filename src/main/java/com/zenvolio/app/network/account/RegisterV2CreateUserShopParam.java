/*
 * Holds the request for the registerV2/create_user/shop endpoint under Url.HEAD_SERVER_URL. It has
 * the same eight optional fields and the same key names as the plain create-user request, and only
 * the path and the response type differ. getParams copies each field into the inherited params
 * map, getMethod reports code 1, and the reply is parsed into RegisterV2CreateUserShopResponse.
 */
package com.zenvolio.app.network.account;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class RegisterV2CreateUserShopParam extends AbstractParam {
    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/registerV2/create_user/shop";
    }

    public RegisterV2CreateUserShopParam(String token) {
        super(token);
    }
    private String apiVerifyCode;
    public void setApiVerifyCode(String apiVerifyCode){
        this.apiVerifyCode = apiVerifyCode;
    }
    public String getApiVerifyCode(){
        return this.apiVerifyCode;
    }
    private String apiLoginName;
    public void setApiLoginName(String apiLoginName){
        this.apiLoginName = apiLoginName;
    }
    public String getApiLoginName(){
        return this.apiLoginName;
    }
    private String apiPassword;
    public void setApiPassword(String apiPassword){
        this.apiPassword = apiPassword;
    }
    public String getApiPassword(){
        return this.apiPassword;
    }
    private String apiInviteCode;
    public void setApiInviteCode(String apiInviteCode){
        this.apiInviteCode = apiInviteCode;
    }
    public String getApiInviteCode(){
        return this.apiInviteCode;
    }
    private String apiDeviceInfo;
    public void setApiDeviceInfo(String apiDeviceInfo){
        this.apiDeviceInfo = apiDeviceInfo;
    }
    public String getApiDeviceInfo(){
        return this.apiDeviceInfo;
    }
    private Integer apiType;
    public void setApiType(Integer apiType){
        this.apiType = apiType;
    }
    public Integer getApiType(){
        return this.apiType;
    }
    /**
     * Sent as "sellerCode"; like every field here it is optional on the client side.
     */
    private String apiSellerCode;
    public void setApiSellerCode(String apiSellerCode){
        this.apiSellerCode = apiSellerCode;
    }
    public String getApiSellerCode(){
        return this.apiSellerCode;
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
     * Sets all eight keys each time it runs, in a fixed order, from the fields' current values. A
     * field left null is sent as an empty string. Callers must therefore set the fields before the
     * request reads this map.
     */
    @Override
    public Map<String, String> getParams() {
        if (apiVerifyCode != null) {
            setParam("verifyCode", valueToString(apiVerifyCode));
        } else{
            setParam("verifyCode","");
        }
        if (apiLoginName != null) {
            setParam("loginName", valueToString(apiLoginName));
        } else{
            setParam("loginName","");
        }
        if (apiPassword != null) {
            setParam("password", valueToString(apiPassword));
        } else{
            setParam("password","");
        }
        if (apiInviteCode != null) {
            setParam("inviteCode", valueToString(apiInviteCode));
        } else{
            setParam("inviteCode","");
        }
        if (apiDeviceInfo != null) {
            setParam("deviceInfo", valueToString(apiDeviceInfo));
        } else{
            setParam("deviceInfo","");
        }
        // The Integer fields type and source are turned to text through valueToString only when
        // non-null; null gives "".
        if (apiType != null) {
            setParam("type", valueToString(apiType));
        } else{
            setParam("type","");
        }
        if (apiSellerCode != null) {
            setParam("sellerCode", valueToString(apiSellerCode));
        } else{
            setParam("sellerCode","");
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

    /**
     * Parsed into a type from this package, so any change to the reply's shape belongs in that
     * class.
     */
    @Override
    public Class<RegisterV2CreateUserShopResponse> getResponseClazz() {
        return RegisterV2CreateUserShopResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
