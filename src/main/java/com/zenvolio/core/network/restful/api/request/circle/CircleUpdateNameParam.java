/*
 * Builds the club rename request from a club id and a new name. getParams writes each as a string
 * parameter and sends "" when a field is null. The token goes to AbstractParam, and the response
 * is read as a plain ApiResponse.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

/**
 * 更新圈子名称
 */
public class CircleUpdateNameParam extends AbstractParam {

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/clubs/update_name";
    }

    public CircleUpdateNameParam(String tok) {
        super(tok);
    }

    private Long apiCid; /* 俱乐部id */

    /**
     * Sent under the key clubName, and no length or blank check is made here, so an empty name is
     * not rejected by this class.
     */
    private String apiClubName; /* 俱乐部名称 */

    public void setApiCid(Long apiCid) {
        this.apiCid = apiCid;
    }

    public Long getApiCid() {
        return this.apiCid;
    }

    public void setApiClubName(String apiClubName) {
        this.apiClubName = apiClubName;
    }

    public String getApiClubName() {
        return this.apiClubName;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        if(this.apiCid != null)
            setParam("cid", valueToString(this.apiCid));
        else
            setParam("cid", "");

        if(this.apiClubName != null)
            setParam("clubName", valueToString(this.apiClubName));
        else
            setParam("clubName", "");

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
        // Method code 1, shared with the other params here.
        return 1;
    }

}
