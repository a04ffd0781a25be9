/*
 * Builds the paged request for the joined list of a simple activity. It is sent to the full
 * address Url.JOINED_SIMPLE_ACT_MEMBERS_URL rather than to a path appended to Url.HEAD_SERVER_URL.
 * The caller creates it with a token and sets the activity id plus iid, uid, rid and paging
 * values, which getParams turns into six string parameters. The reply is parsed as
 * ActivityGfActGetJoinListResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class SimpleActGfActGetJoinListParam extends AbstractParam
{
     @Override
    public String getRestUrl() {
        return Url.JOINED_SIMPLE_ACT_MEMBERS_URL;
    }

    public SimpleActGfActGetJoinListParam(String token) {
        super(token);
    }

    /**
     * The activity whose joined list is requested; sent as simpleActId.
     */
    private Long apiSimpleActId;

    public Long getApiSimpleActId() {
        return apiSimpleActId;
    }

    public void setApiSimpleActId(Long apiSimpleActId) {
        this.apiSimpleActId = apiSimpleActId;
    }


    private Long apiIid;

    public void setApiIid(Long iid) {
        this.apiIid = iid;
    }

    public Long getApiIid() {
        return apiIid;
    }


    /**
     * Sent as uid; among the list requests here, only this one carries a uid key alongside rid and
     * iid.
     */
    private Long apiUid;

    public void setApiUid(Long uid) {
        this.apiUid = uid;
    }

    public Long getApiUid() {
        return apiUid;
    }


    private Long apiRid;

    public void setApiRid(Long rid) {
        this.apiRid = rid;
    }

    public Long getApiRid() {
        return apiRid;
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

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
         // Six keys are always sent, and a null field yields an empty string. Asking for page 3
         // with only apiSimpleActId and apiPageNum set therefore still transmits iid, uid, rid and
         // pageSize as empty values.
         if (apiSimpleActId!=null){
             setParam("simpleActId", valueToString(apiSimpleActId));
         }else {
             setParam("simpleActId","");
         }
        if (apiIid != null) {
            setParam("iid", valueToString(apiIid));
        } else {
            setParam("iid","");
        }
        if (apiUid != null) {
            setParam("uid", valueToString(apiUid));
        } else {
            setParam("uid", "");
        }
        if (apiRid != null) {
            setParam("rid", valueToString(apiRid));
        } else {
            setParam("rid", "");
        }
        if (apiPageSize != null) {
            setParam("pageSize", valueToString(apiPageSize));
        } else {
            setParam("pageSize","");
        }
        if (apiPageNum != null) {
            setParam("pageNum", valueToString(apiPageNum));
        } else {
            setParam("pageNum","");
        }
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<ActivityGfActGetJoinListResponse> getResponseClazz() {
        return ActivityGfActGetJoinListResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
