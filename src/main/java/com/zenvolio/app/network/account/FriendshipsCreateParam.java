/*
 * Holds the request for the friendships/create endpoint under Url.HEAD_SERVER_URL, carrying one
 * optional id, apiRid. getParams writes it into the inherited params map as "rid", getMethod
 * reports code 1, and replies are parsed into FriendCreateResponse.
 */
package com.zenvolio.app.network.account;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.request.account.FriendCreateResponse;

import java.util.Map;

public class FriendshipsCreateParam extends AbstractParam {
    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/friendships/create";
    }

    public FriendshipsCreateParam(String token) {
        super(token);
    }
    private Long apiRid;
    public void setApiRid(Long apiRid){
        this.apiRid = apiRid;
    }
    public Long getApiRid(){
        return this.apiRid;
    }

    @Override
    public Map<String,String> getHeaders(){
        return headers;
    }

    /**
     * Rebuilds the "rid" entry from the current field on every call, so setApiRid must come before
     * the request is built.
     */
    @Override
    public Map<String, String> getParams() {
        if (apiRid != null) {
            setParam("rid", valueToString(apiRid));
        } else{
            // A missing id is still sent, as an empty string, never omitted.
            setParam("rid","");
        }
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<FriendCreateResponse> getResponseClazz() {
        return FriendCreateResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
