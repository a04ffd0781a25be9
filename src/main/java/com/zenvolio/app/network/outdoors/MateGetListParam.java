/*
 * Builds a paged, filterable request for the mate list. It is constructed with an auth token and
 * takes identifier fields, a query key, page size and number, two tag filters and a module id
 * through setters. getParams writes all eight keys, using an empty string for each null field. The
 * reply is decoded as MateGetListResponse, and headers and path parameters are the inherited maps,
 * left unchanged.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class MateGetListParam extends AbstractParam {
    private Long apiIid;
    private Long apiRid;
    private String apiQueryKey;
    private Integer apiPageSize;
    private Integer apiPageNum;
    /**
     * multiTag and tag are separate keys sent side by side. This class neither combines them nor
     * checks that only one is set.
     */
    private String apiMultiTag;
    private Long apiModuleId;
    /**
     * This field is declared last and written last in getParams, after moduleId. Its accessors sit
     * above the URL method but behave like the others.
     */
    private String apiTag;

    public String getApiTag() {
        return apiTag;
    }

    public void setApiTag(String apiTag) {
        this.apiTag = apiTag;
    }

    @Override
    public String getRestUrl() {
        // The list path is appended to the shared Url.HEAD_SERVER_URL base.
        return Url.HEAD_SERVER_URL + "/v1/mate/getList";
    }

    public MateGetListParam(String authToken) {
        super(authToken);
    }

    public void setApiIid(Long apiIid) {
        this.apiIid = apiIid;
    }

    public Long getApiIid() {
        return apiIid;
    }

    public void setApiRid(Long apiRid) {
        this.apiRid = apiRid;
    }

    public Long getApiRid() {
        return apiRid;
    }

    public void setApiQueryKey(String apiQueryKey) {
        this.apiQueryKey = apiQueryKey;
    }

    public String getApiQueryKey() {
        return apiQueryKey;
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

    public void setApiMultiTag(String apiMultiTag) {
        this.apiMultiTag = apiMultiTag;
    }

    public String getApiMultiTag() {
        return apiMultiTag;
    }

    public void setApiModuleId(Long apiModuleId) {
        this.apiModuleId = apiModuleId;
    }

    public Long getApiModuleId() {
        return apiModuleId;
    }


    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Every branch sets its key, so filters left unset still reach the request as empty
        // strings. For example, apiQueryKey = "lake" and apiPageSize = 10 with all else null gives
        // queryKey and pageSize from valueToString and six empty keys.
        if (this.apiIid != null) {
            setParam("iid", valueToString(this.apiIid));
        } else {
            setParam("iid", "");
        }
        if (this.apiRid != null) {
            setParam("rid", valueToString(this.apiRid));
        } else {
            setParam("rid", "");
        }
        if (this.apiQueryKey != null) {
            setParam("queryKey", valueToString(this.apiQueryKey));
        } else {
            setParam("queryKey", "");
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
        if (this.apiMultiTag != null) {
            setParam("multiTag", valueToString(this.apiMultiTag));
        } else {
            setParam("multiTag", "");
        }
        if (this.apiModuleId != null) {
            setParam("moduleId", valueToString(this.apiModuleId));
        } else {
            setParam("moduleId", "");
        }
        if (this.apiTag != null) {
            setParam("tag", valueToString(this.apiTag));
        } else {
            setParam("tag", "");
        }
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<MateGetListResponse> getResponseClazz() {
        return MateGetListResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
