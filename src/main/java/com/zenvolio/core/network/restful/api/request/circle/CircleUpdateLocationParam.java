/*
 * Builds the request that updates a club's location from a club id, a longitude and latitude pair
 * held as Float, and a location text. getParams turns all of them into string parameters. Every
 * field is optional at this level, and any left null is sent as "" rather than dropped.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

/**
 * 修改俱乐部位置
 */
public class CircleUpdateLocationParam extends AbstractParam {

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/clubs/update_location";
    }

    public CircleUpdateLocationParam(String tok) {
        super(tok);
    }

    private Long apiCid; /* 俱乐部id */

    /**
     * Held as Float rather than Double, so coordinates keep only about seven significant digits
     * before valueToString sees them. For example, a longitude like 116.397128 may not keep its
     * last decimal.
     */
    private Float apiLng; /* 经度 */

    private Float apiLat; /* 纬度 */

    /**
     * Free text sent as loc; nothing in this class ties it to the lng and lat values.
     */
    private String apiLoc; /* 俱乐部位置 */

    public void setApiCid(Long apiCid) {
        this.apiCid = apiCid;
    }

    public Long getApiCid() {
        return this.apiCid;
    }

    public void setApiLng(Float apiLng) {
        this.apiLng = apiLng;
    }

    public Float getApiLng() {
        return this.apiLng;
    }

    public void setApiLat(Float apiLat) {
        this.apiLat = apiLat;
    }

    public Float getApiLat() {
        return this.apiLat;
    }

    public void setApiLoc(String apiLoc) {
        this.apiLoc = apiLoc;
    }

    public String getApiLoc() {
        return this.apiLoc;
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

        // Longitude is written before latitude, and both keys are sent even when only one was set,
        // with the other as "".
        if(this.apiLng != null)
            setParam("lng", valueToString(this.apiLng));
        else
            setParam("lng", "");

        if(this.apiLat != null)
            setParam("lat", valueToString(this.apiLat));
        else
            setParam("lat", "");

        if(this.apiLoc != null)
            setParam("loc", valueToString(this.apiLoc));
        else
            setParam("loc", "");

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
