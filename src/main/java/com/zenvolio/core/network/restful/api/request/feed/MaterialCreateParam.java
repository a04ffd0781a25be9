/*
 * Builds the add-material request from a user id, an interest circle id, a URL, tags and content.
 * getParams writes them as string parameters in that order, and the reply is read as
 * MaterialCreateResponse. Fields left null still appear as "", so every call sends all five keys.
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

/**
 * 添加素材
 */
public class MaterialCreateParam extends AbstractParam {

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/material/add";
    }

    public MaterialCreateParam(String tok) {
        super(tok);
    }

    /**
     * The user id travels as an ordinary request parameter, separate from the token given to the
     * constructor.
     */
    private Long apiUserId;    /* 用户id */

    private Long apiIid;    /* 兴趣圈id */

    private String apiUrl; /* url */

    /**
     * A single String rather than a list, so any separator between tags must already be in the
     * text the caller sets.
     */
    private String apiTags;    /* 标签 */

    private String apiContent;    /* 内容 */

    public void setApiUserId(Long apiUserId) {
        this.apiUserId = apiUserId;
    }

    public Long getApiUserId() {
        return this.apiUserId;
    }

    public void setApiIid(Long apiIid) {
        this.apiIid = apiIid;
    }

    public Long getApiIid() {
        return this.apiIid;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getApiUrl() {
        return this.apiUrl;
    }

    public void setApiTags(String apiTags) {
        this.apiTags = apiTags;
    }

    public String getApiTags() {
        return this.apiTags;
    }

    public void setApiContent(String apiContent) {
        this.apiContent = apiContent;
    }

    public String getApiContent() {
        return this.apiContent;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Each of the five keys is set on every call; for example, with only apiUrl and apiContent
        // set, userId, iid and tags go out as "".
        if(this.apiUserId != null)
            setParam("userId", valueToString(this.apiUserId));
        else
            setParam("userId", "");

        if(this.apiIid != null)
            setParam("iid", valueToString(this.apiIid));
        else
            setParam("iid", "");

        if(this.apiUrl != null)
            setParam("url", valueToString(this.apiUrl));
        else
            setParam("url", "");

        if(this.apiTags != null)
            setParam("tags", valueToString(this.apiTags));
        else
            setParam("tags", "");

        if(this.apiContent != null)
            setParam("content", valueToString(this.apiContent));
        else
            setParam("content", "");

        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<MaterialCreateResponse> getResponseClazz() {
        // The response type is the same-package MaterialCreateResponse, so callers get that class
        // rather than a plain ApiResponse.
        return MaterialCreateResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
