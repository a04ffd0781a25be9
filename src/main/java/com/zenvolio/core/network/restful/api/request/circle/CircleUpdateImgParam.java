/*
 * Builds the request that updates a club's image from a club id and an image path. Both go as
 * string parameters to the update_img endpoint, and a plain ApiResponse is expected back.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

/**
 * 修改圈子图片
 */
public class CircleUpdateImgParam extends AbstractParam {

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/clubs/update_img";
    }

    public CircleUpdateImgParam(String tok) {
        super(tok);
    }

    private Long apiCid; /* 俱乐部id */

    /**
     * Sent under the key imgPath, and this class does not check whether the value is a path or a
     * URL.
     */
    private String apiImgPath; /* 俱乐部图片 */

    public void setApiCid(Long apiCid) {
        this.apiCid = apiCid;
    }

    public Long getApiCid() {
        return this.apiCid;
    }

    public void setApiImgPath(String apiImgPath) {
        this.apiImgPath = apiImgPath;
    }

    public String getApiImgPath() {
        return this.apiImgPath;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Both keys always go to setParam; for example, an unset apiImgPath still sends imgPath as
        // "" next to cid.
        if(this.apiCid != null)
            setParam("cid", valueToString(this.apiCid));
        else
            setParam("cid", "");

        if(this.apiImgPath != null)
            setParam("imgPath", valueToString(this.apiImgPath));
        else
            setParam("imgPath", "");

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
