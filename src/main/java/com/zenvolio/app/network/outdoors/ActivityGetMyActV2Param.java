/*
 * Builds the request for /v1/activity/getMyActV2 from five optional fields: the ids iid, uid and
 * rid plus pageSize and pageNum. getParams writes every key on each call and sends an empty string
 * for any field left null. The URL comes from Url.HEAD_SERVER_URL plus a fixed path, headers and
 * path params come unchanged from AbstractParam, and the reply is parsed into
 * ActivityGetMyActV2Response.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class ActivityGetMyActV2Param extends AbstractParam {
    public ActivityGetMyActV2Param(String token) {
        super(token);
    }

    /**
     * Boxed Long and Integer fields let null stand for "not set"; primitives would default to 0
     * and be sent as a real value.
     */
    private  Long apiIid;

    public void setApiIid(Long iid) {
        this.apiIid = iid;
    }

    public Long getApiIid() {
        return this.apiIid;
    }

    private  Long apiUid;

    public void setApiUid(Long uid) {
        this.apiUid = uid;
    }

    public Long getApiUid() {
        return this.apiUid;
    }

    private  Long apiRid;

    public void setApiRid(Long rid) {
        this.apiRid = rid;
    }

    public Long getApiRid() {
        return this.apiRid;
    }

    private  Integer apiPageSize;

    public void setApiPageSize(Integer pageSize) {
        this.apiPageSize = pageSize;
    }

    public Integer getApiPageSize() {
        return this.apiPageSize;
    }

    private  Integer apiPageNum;

    public void setApiPageNum(Integer pageNum) {
        this.apiPageNum = pageNum;
    }

    public Integer getApiPageNum() {
        return this.apiPageNum;
    }



    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/activity/getMyActV2";
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {

        // Each branch calls setParam for its key, so the set of keys is fixed. Example: apiUid 5
        // and apiPageSize 10 give valueToString results for uid and pageSize, and empty strings
        // for iid, rid and pageNum.
        if (this.apiIid != null) {
            setParam("iid", valueToString(this.apiIid));
        } else {
            setParam("iid", "");
        }
        if (this.apiUid != null) {
            setParam("uid", valueToString(this.apiUid));
        } else {
            setParam("uid", "");
        }
        if (this.apiRid != null) {
            setParam("rid", valueToString(this.apiRid));
        } else {
            setParam("rid", "");
        }
        if (this.apiPageSize != null) {
            setParam("pageSize", valueToString(this.apiPageSize));
        } else {
            setParam("pageSize", "");
        }
        if (this.apiPageNum != null) {
            setParam("pageNum", valueToString(this.apiPageNum));
        } else {
            setParam("pageNum", "");
        }

        // Returns the inherited params map once all five keys have been set from the current
        // fields.
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<ActivityGetMyActV2Response> getResponseClazz() {
        // Names the class the reply is parsed into; the generic return type narrows the base
        // method's type to this response.
        return ActivityGetMyActV2Response.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
