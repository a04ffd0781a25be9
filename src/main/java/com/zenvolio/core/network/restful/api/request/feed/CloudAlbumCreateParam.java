/*
 * Builds the request that adds photos to a cloud album. It sends the interest circle id, target
 * album id, tag, type and a JSON payload string as string parameters, and parses the reply as
 * CloudAlbumCreateResponse. Call getParams after the setters; unset fields are still sent, as "".
 */
package com.zenvolio.core.network.restful.api.request.feed;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

/**
 * 添加云相册照片
 */
public class CloudAlbumCreateParam extends AbstractParam {

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/photoStore/add";
    }

    public CloudAlbumCreateParam(String tok) {
        super(tok);
    }

    private Long apiIid;    /* 兴趣圈id */

    private Long apiAlbumId;    /* 目标照片册id */

    /**
     * The field is named for an album tag, but its wire key is tag, not albumTag; keep that key if
     * the field is renamed.
     */
    private String apiAlbumTag;    /* 标签 */

    /**
     * An Integer code sent through valueToString; this class defines no allowed values for it.
     */
    private Integer apiType;    /* 类型 */

    /**
     * Already-serialized JSON text that the caller must build; it goes through valueToString like
     * any other string, and this class does not parse or validate it.
     */
    private String apiJson;    /* json格式参数 */

    public void setApiIid(Long apiIid) {
        this.apiIid = apiIid;
    }

    public Long getApiIid() {
        return this.apiIid;
    }

    public void setApiAlbumId(Long apiAlbumId) {
        this.apiAlbumId = apiAlbumId;
    }

    public Long getApiAlbumId() {
        return this.apiAlbumId;
    }

    public void setApiAlbumTag(String apiAlbumTag) {
        this.apiAlbumTag = apiAlbumTag;
    }

    public String getApiAlbumTag() {
        return this.apiAlbumTag;
    }

    public void setApiType(Integer apiType) {
        this.apiType = apiType;
    }

    public Integer getApiType() {
        return this.apiType;
    }

    public void setApiJson(String apiJson) {
        this.apiJson = apiJson;
    }

    public String getApiJson() {
        return this.apiJson;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        if(this.apiIid != null)
            setParam("iid", valueToString(this.apiIid));
        else
            setParam("iid", "");

        if(this.apiAlbumId != null)
            setParam("albumId", valueToString(this.apiAlbumId));
        else
            setParam("albumId", "");

        // For example, with apiAlbumTag set to "trip" and apiType left null, tag gets
        // valueToString("trip") and type gets "".
        if(this.apiAlbumTag != null)
            setParam("tag", valueToString(this.apiAlbumTag));
        else
            setParam("tag", "");

        if(this.apiType != null)
            setParam("type", valueToString(this.apiType));
        else
            setParam("type", "");

        if(this.apiJson != null)
            setParam("json", valueToString(this.apiJson));
        else
            setParam("json", "");

        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<CloudAlbumCreateResponse> getResponseClazz() {
        // Unlike the circle update params, the reply is parsed into the same-package
        // CloudAlbumCreateResponse rather than ApiResponse.
        return CloudAlbumCreateResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
