/*
 * Holds the request for the friendships/destroy endpoint under Url.HEAD_SERVER_URL, with the same
 * single optional "rid" parameter as the create request. getParams fills the inherited params map,
 * getMethod reports code 1, and replies are parsed as a plain ApiResponse with no extra payload
 * fields.
 */
package com.zenvolio.app.network.account;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class FriendshipsDestroyParam extends AbstractParam {
    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/friendships/destroy";
    }

    public FriendshipsDestroyParam(String token) {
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
     * Sets "rid" from apiRid on each call and sends an empty string when no id was set.
     */
    @Override
    public Map<String, String> getParams() {
        if (apiRid != null) {
            setParam("rid", valueToString(apiRid));
        } else{
            setParam("rid","");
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

}
