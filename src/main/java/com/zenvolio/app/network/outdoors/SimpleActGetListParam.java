/*
 * Builds the paged list query for simple activities at /v1/simpleAct/getList under
 * Url.HEAD_SERVER_URL. A caller creates it with a token and sets filters such as the query text,
 * tag and module id, together with page size and page number. getParams flattens all seven fields
 * into string parameters, and the reply is parsed as ActivityGetGfActListResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class SimpleActGetListParam extends AbstractParam
{

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/simpleAct/getList";
    }

    public SimpleActGetListParam(String token) {
        super(token);
    }



    private Long apiRid;
    public  Long getApiRid() {
        return apiRid;
    }
    public  void setApiRid(Long apiRid) {
        this.apiRid = apiRid;
    }


    private Long apiIid;

    public void setApiIid(Long iid) {
        this.apiIid = iid;
    }

    public Long getApiIid() {
        return apiIid;
    }


    /**
     * Free-text filter, sent under the key queryKey.
     */
    private String apiQueryKey;

    public void setApiQueryKey(String queryKey) {
        this.apiQueryKey = queryKey;
    }

    public String getApiQueryKey() {
        return apiQueryKey;
    }


    private Integer apiPageSize;

    public void setApiPageSize(Integer pageSize) {
        this.apiPageSize = pageSize;
    }

    public Integer getApiPageSize() {
        return apiPageSize;
    }


    private Integer apiPageNum;

    public void setApiPageNum(Integer pageNum) {
        this.apiPageNum = pageNum;
    }

    public Integer getApiPageNum() {
        return apiPageNum;
    }

    /**
     * Sent to the server under the key tag, not multiTag.
     */
    private String apiMultiTag;

    public void setApiMultiTag(String tag) {
        this.apiMultiTag = tag;
    }

    public String getApiMultiTag() {
        return apiMultiTag;
    }

    /**
     * Sent as moduleId, or as an empty value when unset.
     */
    private Long apiModuleId;

    public void setApiModuleId(Long moduleId) {
        this.apiModuleId = moduleId;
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
        // Each of the seven keys is written on every call, with nulls as empty strings. For
        // example, pageNum=1 with pageSize=20 and nothing else set still yields iid, rid,
        // queryKey, tag and moduleId, all present but empty.
        if (apiIid != null) {
            setParam("iid", valueToString(apiIid));
        } else {
            setParam("iid", "");
        }
        if (apiRid != null) {
            setParam("rid", valueToString(apiRid));
        } else {
            setParam("rid", "");
        }
        if (apiQueryKey != null) {
            setParam("queryKey", valueToString(apiQueryKey));
        } else {
            setParam("queryKey", "");
        }
        if (apiPageSize != null) {
            setParam("pageSize", valueToString(apiPageSize));
        } else {
            setParam("pageSize", "");
        }
        if (apiPageNum != null) {
            setParam("pageNum", valueToString(apiPageNum));
        } else {
            setParam("pageNum", "");
        }
        if (apiMultiTag != null) {
            setParam("tag", valueToString(apiMultiTag));
        } else {
            setParam("tag", "");
        }
        if (apiModuleId != null) {
            setParam("moduleId", valueToString(apiModuleId));
        } else {
            setParam("moduleId", "");
        }
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    /**
     * Replies are parsed as ActivityGetGfActListResponse, so any change to the list reply format
     * has to be matched in that class.
     */
    @Override
    public Class<ActivityGetGfActListResponse> getResponseClazz() {
        return ActivityGetGfActListResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
