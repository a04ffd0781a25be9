/*
 * Builds the request for the /v1/activity/getGfActList endpoint. Callers fill optional fields
 * through the setters, and the inherited AbstractParam machinery then reads the URL, headers,
 * params and path params from the overrides. getParams turns each of the six fields into a string
 * parameter and passes an empty string for any field left null, so setParam is called for every
 * key on each call. The reply is parsed into ActivityGetGfActListResponse, the class
 * getResponseClazz names.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class ActivityGetGfActListParam extends AbstractParam {
    /**
     * The token goes straight to the AbstractParam constructor; this class keeps no field of its
     * own for it.
     */
    public ActivityGetGfActListParam(String token) {
        super(token);
    }

    /**
     * Every api* field is a boxed type, so null can mean "not set"; getParams turns that null into
     * an empty parameter instead of leaving the key out.
     */
    private  Long apiIid;

    public void setApiIid(Long iid) {
        this.apiIid = iid;
    }

    public Long getApiIid() {
        return this.apiIid;
    }

    private  String apiQueryKey;

    public void setApiQueryKey(String queryKey) {
        this.apiQueryKey = queryKey;
    }

    public String getApiQueryKey() {
        return this.apiQueryKey;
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

    private  String apiMultiTag;

    public void setApiMultiTag(String multiTag) {
        this.apiMultiTag = multiTag;
    }

    public String getApiMultiTag() {
        return this.apiMultiTag;
    }

    private  Long apiModuleId;

    public void setApiModuleId(Long moduleId) {
        this.apiModuleId = moduleId;
    }

    public Long getApiModuleId() {
        return this.apiModuleId;
    }



    @Override
    public String getRestUrl() {
        // The path is appended to Url.HEAD_SERVER_URL, so a change to that base value moves this
        // endpoint too.
        return Url.HEAD_SERVER_URL + "/v1/activity/getGfActList";
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the inherited headers map unchanged; this class adds no headers itself.
        return headers;
    }

    @Override
    public Map<String, String> getParams() {

        // Example: with apiPageNum set to 2 and every other field null, this method passes
        // valueToString(2) for pageNum and an empty string for iid, queryKey, pageSize, multiTag
        // and moduleId.
        if (this.apiIid != null) {
            setParam("iid", valueToString(this.apiIid));
        } else {
            setParam("iid", "");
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

        // Returns the inherited params map after the six setParam calls above, so it reflects the
        // field values at the time of this call.
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<ActivityGetGfActListResponse> getResponseClazz() {
        return ActivityGetGfActListResponse.class;
    }

    @Override
    public int getMethod() {
        // Returns the constant 1, the same value each param class in this package returns.
        return 1;
    }
}
