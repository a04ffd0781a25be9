/*
 * Builds a paged request for the mate join list. After constructing it with an auth token, callers
 * set the mate and identifier fields plus the page size and page number, and getParams writes all
 * six keys, using an empty string for each null value. The reply is decoded into
 * MateGetJoinListResponse, whose joinActivityList holds the returned entries. Headers and path
 * parameters are the inherited maps, unchanged.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class MateGetJoinListParam extends AbstractParam {
    private Long apiMateId;
    private Long apiIid;
    private Long apiUid;
    private Long apiRid;
    /**
     * Paging values are passed through as set: nothing here checks that they are positive or
     * computes an offset, and a null page size or number is sent as an empty string.
     */
    private Integer apiPageSize;
    private Integer apiPageNum;


    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/mate/getJoinList";
    }

    public MateGetJoinListParam(String authToken) {
        super(authToken);
    }

    public void setApiMateId(Long apiMateId) {
        this.apiMateId = apiMateId;
    }

    public Long getApiMateId() {
        return apiMateId;
    }

    public void setApiIid(Long apiIid) {
        this.apiIid = apiIid;
    }

    public Long getApiIid() {
        return apiIid;
    }

    public void setApiUid(Long apiUid) {
        this.apiUid = apiUid;
    }

    public Long getApiUid() {
        return apiUid;
    }

    public void setApiRid(Long apiRid) {
        this.apiRid = apiRid;
    }

    public Long getApiRid() {
        return apiRid;
    }

    public void setApiPageSize(Integer apiPageSize) {
        this.apiPageSize = apiPageSize;
    }

    public Integer getApiPageSize() {
        return apiPageSize;
    }

    public void setApiPageNum(Integer apiPageNum) {
        this.apiPageNum = apiPageNum;
    }

    public Integer getApiPageNum() {
        return apiPageNum;
    }


    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Each key is always present. For example, pageSize = 20 and pageNum = 1 with every other
        // field null gives pageSize and pageNum from valueToString(20) and valueToString(1), plus
        // four empty keys.
        if (this.apiMateId != null) {
            setParam("mateId", valueToString(this.apiMateId));
        } else {
            setParam("mateId", "");
        }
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
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<MateGetJoinListResponse> getResponseClazz() {
        // The reply is decoded as MateGetJoinListResponse.
        return MateGetJoinListResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
