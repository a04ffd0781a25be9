/*
 * Builds the request for /v1/activity/gfAct/getJoinList from seven optional fields: activityId,
 * iid, uid, rid, pageSize, pageNum and period. getParams calls setParam for every key on each
 * call, passing valueToString of the field or an empty string when the field is null. The URL is
 * Url.HEAD_SERVER_URL plus a fixed path, headers and path params are the inherited maps, and the
 * reply is parsed into ActivityGfActGetJoinListResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class ActivityGfActGetJoinListParam extends AbstractParam {
    public ActivityGfActGetJoinListParam(String token) {
        super(token);
    }

    /**
     * Every field is boxed so that null marks "not set"; getParams relies on that null check to
     * choose the empty-string branch.
     */
    private  Long apiActivityId;

    public void setApiActivityId(Long activityId) {
        this.apiActivityId = activityId;
    }

    public Long getApiActivityId() {
        return this.apiActivityId;
    }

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

    /**
     * period is a Long like the id fields and goes through the same null check and valueToString
     * conversion.
     */
    private  Long apiPeriod;

    public void setApiPeriod(Long period) {
        this.apiPeriod = period;
    }

    public Long getApiPeriod() {
        return this.apiPeriod;
    }



    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/activity/gfAct/getJoinList";
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {

        // Example: with apiActivityId 7, apiPageNum 1 and the rest null, activityId and pageNum
        // get valueToString(7) and valueToString(1), and the other five keys get empty strings.
        if (this.apiActivityId != null) {
            setParam("activityId", valueToString(this.apiActivityId));
        } else {
            setParam("activityId", "");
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
        if (this.apiPeriod != null) {
            setParam("period", valueToString(this.apiPeriod));
        } else {
            setParam("period", "");
        }

        // Returns the inherited params map after all seven keys have been written from the current
        // field values.
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<ActivityGfActGetJoinListResponse> getResponseClazz() {
        // The generic return type narrows the base method's type so the caller knows the reply
        // class.
        return ActivityGfActGetJoinListResponse.class;
    }

    @Override
    public int getMethod() {
        // Returns the constant 1, matching the other param classes here.
        return 1;
    }
}
