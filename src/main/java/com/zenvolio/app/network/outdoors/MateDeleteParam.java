/*
 * Builds the mate delete request. It is created with an auth token, and its four identifier fields
 * are set through setters. getParams turns them into the mateId, uid, rid and iid keys, sending an
 * empty string for any field that is null. Headers and path parameters are the inherited maps,
 * left unchanged, and the reply is read as a plain ApiResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

public class MateDeleteParam extends AbstractParam {
    private Long apiMateId;
    private Long apiUid;
    private Long apiRid;
    private Long apiIid;


    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/mate/delete";
    }

    public MateDeleteParam(String authToken) {
        super(authToken);
    }

    public void setApiMateId(Long apiMateId) {
        this.apiMateId = apiMateId;
    }

    public Long getApiMateId() {
        return apiMateId;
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

    public void setApiIid(Long apiIid) {
        this.apiIid = apiIid;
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
        // All four keys are always written. For example, with only apiMateId = 42 set, the map
        // holds mateId from valueToString(42) and empty uid, rid and iid.
        if (this.apiMateId != null) {
            setParam("mateId", valueToString(this.apiMateId));
        } else {
            setParam("mateId", "");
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
        if (this.apiIid != null) {
            setParam("iid", valueToString(this.apiIid));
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
        // Uses the base ApiResponse type, because no specific response class is declared for this
        // call.
        return ApiResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
