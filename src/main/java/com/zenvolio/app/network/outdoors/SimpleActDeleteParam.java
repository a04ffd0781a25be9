/*
 * Builds the delete request for a simple activity at /v1/simpleAct/delete under
 * Url.HEAD_SERVER_URL. The caller constructs it with a token and sets the activity id plus rid and
 * iid. getParams turns those into the simpleActId, rid and iid keys, and the reply is read as a
 * plain ApiResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class SimpleActDeleteParam extends AbstractParam
{

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/simpleAct/delete";
    }

    public SimpleActDeleteParam(String token) {
        super(token);
    }


    /**
     * Identifies the activity to remove and is sent under the key simpleActId.
     */
    private Long apiSimpleActId;

    public Long getApiSimpleActId() {
        return apiSimpleActId;
    }

    public void setApiSimpleActId(Long apiSimpleActId) {
        this.apiSimpleActId = apiSimpleActId;
    }

    private Long apiRid;

    public void setApiRid(Long rid) {
        this.apiRid = rid;
    }

    public Long getApiRid() {
        return apiRid;
    }


    private Long apiIid;

    public void setApiIid(Long iid) {
        this.apiIid = iid;
    }

    public Long getApiIid() {
        return apiIid;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // All three keys are always present because a null field becomes an empty string. A delete
        // built without setApiSimpleActId therefore still sends simpleActId with no value instead
        // of failing at this point.
        if (apiSimpleActId != null) {
            setParam("simpleActId", valueToString(apiSimpleActId));
        } else {
            setParam("simpleActId", "");
        }
        if (apiRid != null) {
            setParam("rid", valueToString(apiRid));
        } else {
            setParam("rid", "");
        }
        if (apiIid != null) {
            setParam("iid", valueToString(apiIid));
        } else {
            setParam("iid", "");
        }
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
