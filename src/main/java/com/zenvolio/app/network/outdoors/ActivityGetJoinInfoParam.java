/*
 * Builds the request for /v1/activity/getJoinInfo from two optional Long fields, activityId and
 * rid. getParams sends each field through valueToString, or an empty string when it is null. The
 * reply is parsed into ActivityGetJoinInfoResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class ActivityGetJoinInfoParam extends AbstractParam {
    public ActivityGetJoinInfoParam(String token) {
        super(token);
    }

    private  Long apiActivityId;

    public void setApiActivityId(Long activityId) {
        this.apiActivityId = activityId;
    }

    public Long getApiActivityId() {
        return this.apiActivityId;
    }

    private  Long apiRid;

    public void setApiRid(Long rid) {
        this.apiRid = rid;
    }

    public Long getApiRid() {
        return this.apiRid;
    }



    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/activity/getJoinInfo";
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {

        // Example: with only apiActivityId set, this calls setParam("activityId",
        // valueToString(id)) and setParam("rid", ""), so both keys are written either way.
        if (this.apiActivityId != null) {
            setParam("activityId", valueToString(this.apiActivityId));
        } else {
            setParam("activityId", "");
        }
        if (this.apiRid != null) {
            setParam("rid", valueToString(this.apiRid));
        } else {
            setParam("rid", "");
        }

        // Returns the inherited params map after the two setParam calls.
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<ActivityGetJoinInfoResponse> getResponseClazz() {
        return ActivityGetJoinInfoResponse.class;
    }

    @Override
    public int getMethod() {
        // Returns the constant 1, as the other param classes here do.
        return 1;
    }
}
