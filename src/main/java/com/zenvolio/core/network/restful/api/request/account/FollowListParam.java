/*
 * Builds a GET request for a follow list whose replies are parsed into FollowListResponse. Callers
 * set up to five optional filters. getPathParams then writes them as the values for the {rid},
 * {nickname}, {isBefore}, {number} and {queryTimestamp} placeholders in the URL template. The
 * setters only store fields and nothing reaches pathParams until getPathParams runs, so it must be
 * called after the last setter.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class FollowListParam extends AbstractParam {
    /**
     * Boxed types let null mean the filter is unset; getPathParams turns every null into an empty
     * string.
     */
    private Long apiRid;
    private String apiNickname;
    private Boolean apiIsBefore;
    private Integer apiNumber;
    private Long apiQueryTimestamp;

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getRestUrl() {
        // Every placeholder name here must match a key written in getPathParams exactly, or its
        // value will not line up with the template.
        return Url.HEAD_SERVER_URL + "/v1/friendships/follow/list?rid={rid}&nickname={nickname}&isBefore={isBefore}&number={number}&queryTimestamp={queryTimestamp}&";
    }

    @Override
    public Class<FollowListResponse> getResponseClazz() { return FollowListResponse.class; }

    public FollowListParam(String token) { super(token); }

    public void setApiRid(Long rid) {
        this.apiRid = rid;
    }

    public Long getApiRid() {
        return this.apiRid;
    }

    public void setApiNickname(String v) {
        this.apiNickname = v;
    }

    public String getApiNickname() {
        return this.apiNickname;
    }

    public void setApiIsBefore(Boolean v) {
        this.apiIsBefore = v;
    }

    public Boolean getApiIsBefore() {
        return this.apiIsBefore;
    }

    public void setApiNumber(Integer v) {
        this.apiNumber = v;
    }

    public Integer getApiNumber() {
        return this.apiNumber;
    }

    public void setApiQueryTimestamp(Long v) {
        this.apiQueryTimestamp = v;
    }

    public Long getApiQueryTimestamp() {
        return this.apiQueryTimestamp;
    }

    /**
     * Returns the inherited headers map as is; this class adds no headers of its own.
     */
    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Returns the inherited params map untouched; every filter travels through the path params
     * instead.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Writes all five keys on every call, whether or not a filter was set. For example, with only
     * apiRid set, rid gets valueToString(apiRid) and the other four keys get empty strings.
     */
    @Override
    public Map<String, String> getPathParams() {
        // Null is sent as an empty string, so the key is still present for the template.
        if (apiRid == null) {
            setPathParams("rid", "");
        } else {
            setPathParams("rid", valueToString(apiRid));
        }
        if (apiNickname == null) {
            setPathParams("nickname", "");
        } else {
            setPathParams("nickname", valueToString(apiNickname));
        }
        if (apiIsBefore == null) {
            setPathParams("isBefore", "");
        } else {
            setPathParams("isBefore", valueToString(apiIsBefore));
        }
        if (apiNumber == null) {
            setPathParams("number", "");
        } else {
            setPathParams("number", valueToString(apiNumber));
        }
        if (apiQueryTimestamp == null) {
            setPathParams("queryTimestamp", "");
        } else {
            setPathParams("queryTimestamp", valueToString(apiQueryTimestamp));
        }
        // Returns the inherited map that the setPathParams calls above wrote into.
        return pathParams;
    }

}
