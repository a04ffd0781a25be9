/*
 * Builds the request for the praise list endpoint under Url.HEAD_SERVER_URL, as its class comment
 * says, for viewing the list of likes. A caller constructs it with a token and sets any of rid,
 * iid, keyPoint and pageNum. The request layer then reads getRestUrl, getParams and
 * getResponseClazz, and the reply is parsed as PraiseGetListResponse.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.request.account.PraiseGetListResponse;

import java.util.Map;

/**
 * @description: 查看行点赞列表
 */
public class PraiseGetListParam extends AbstractParam
{

    private Long apiRid;

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/api/praise/getList";
    }

    public PraiseGetListParam(String token) {
        super(token);
    }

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


    private String apiKeyPoint;

    public void setApiKeyPoint(String keyPoint) {
        this.apiKeyPoint = keyPoint;
    }

    public String getApiKeyPoint() {
        return apiKeyPoint;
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
        // All four keys are written on every call, and a field left unset is sent as an empty
        // string rather than dropped. For example, setting only pageNum to 2 produces rid, iid and
        // keyPoint as empty values next to pageNum=2.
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
        if (apiKeyPoint != null) {
            setParam("keyPoint", valueToString(apiKeyPoint));
        } else {
            setParam("keyPoint", "");
        }
        if (apiPageNum != null) {
            setParam("pageNum", valueToString(apiPageNum));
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
    public Class<PraiseGetListResponse> getResponseClazz() {
        return PraiseGetListResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
