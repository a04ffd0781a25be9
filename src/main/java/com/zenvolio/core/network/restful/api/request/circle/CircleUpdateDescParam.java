/*
 * Builds the request that updates a club's description from a club id plus either new text or the
 * clear flag. getParams writes all three as string parameters and sends "" for any that are null.
 * The inherited headers and path params are returned untouched.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

/**
 * 修改俱乐部简介
 */
public class CircleUpdateDescParam extends AbstractParam {

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/clubs/update_desc";
    }

    public CircleUpdateDescParam(String tok) {
        super(tok);
    }

    private Long apiCid; /* 俱乐部id */

    private String apiClubDesc; /* 更新的文案 */

    /**
     * Sent as isCleanClubDesc alongside clubDesc, and both keys are always present, so each
     * carries either a value or "".
     */
    private Boolean apiIsCleanClubDesc; /* 是否清空简介 */

    public void setApiCid(Long apiCid) {
        this.apiCid = apiCid;
    }

    public Long getApiCid() {
        return this.apiCid;
    }

    public void setApiClubDesc(String apiClubDesc) {
        this.apiClubDesc = apiClubDesc;
    }

    public String getApiClubDesc() {
        return this.apiClubDesc;
    }

    public void setApiIsCleanClubDesc(Boolean apiIsCleanClubDesc) {
        this.apiIsCleanClubDesc = apiIsCleanClubDesc;
    }

    public Boolean getApiIsCleanClubDesc() {
        return this.apiIsCleanClubDesc;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Fills cid, clubDesc and isCleanClubDesc in that order from the current field values, so
        // call it after the setters.
        if(this.apiCid != null)
            setParam("cid", valueToString(this.apiCid));
        else
            setParam("cid", "");

        if(this.apiClubDesc != null)
            setParam("clubDesc", valueToString(this.apiClubDesc));
        else
            setParam("clubDesc", "");

        if(this.apiIsCleanClubDesc != null)
            setParam("isCleanClubDesc", valueToString(this.apiIsCleanClubDesc));
        else
            setParam("isCleanClubDesc", "");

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
        // Fixed method code 1, as in the other update params.
        return 1;
    }

}
