/*
 * Builds the request that updates a club's announcement. A caller constructs it with a token and
 * sets any of six optional fields; the inherited AbstractParam machinery then reads the URL,
 * headers, params, path params, response type and method from these overrides. getParams turns the
 * fields into string parameters, so call it after the setters. A field left unset is still sent,
 * as "". The announcement text and the image each have their own clear flag next to the new value.
 */
package com.zenvolio.core.network.restful.api.request.circle;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

/**
 * 修改公告
 */
public class CircleUpdateAnnouncementParam extends AbstractParam {

    @Override
    public String getRestUrl() {
        // The endpoint is HEAD_SERVER_URL plus a fixed path, and no path parameters are filled in.
        return Url.HEAD_SERVER_URL + "/v1/clubs/update_announcement";
    }

    public CircleUpdateAnnouncementParam(String tok) {
        // The token is passed straight to AbstractParam, and this class never reads it again.
        super(tok);
    }

    private Long apiCid; /* 俱乐部id */

    private String apiAnnouncement; /* 公告 */

    /**
     * Sent under the key isCleanCement, which is the field name without its api prefix; changing
     * the key string changes the request.
     */
    private Boolean apiIsCleanCement; /* 是否清空公告内容 */

    private Long apiInterestId; /* 兴趣id */

    private String apiNoticeImg; /* 公告图片 */

    private Boolean apiIsCleanNoticeImg; /* 是否清空公告图片 */

    public void setApiCid(Long apiCid) {
        this.apiCid = apiCid;
    }

    public Long getApiCid() {
        return this.apiCid;
    }

    public void setApiAnnouncement(String apiAnnouncement) {
        this.apiAnnouncement = apiAnnouncement;
    }

    public String getApiAnnouncement() {
        return this.apiAnnouncement;
    }

    public void setApiIsCleanCement(Boolean apiIsCleanCement) {
        this.apiIsCleanCement = apiIsCleanCement;
    }

    public Boolean getApiIsCleanCement() {
        return this.apiIsCleanCement;
    }

    public void setApiInterestId(Long apiInterestId) {
        this.apiInterestId = apiInterestId;
    }

    public Long getApiInterestId() {
        return this.apiInterestId;
    }

    public void setApiNoticeImg(String apiNoticeImg) {
        this.apiNoticeImg = apiNoticeImg;
    }

    public String getApiNoticeImg() {
        return this.apiNoticeImg;
    }

    public void setApiIsCleanNoticeImg(Boolean apiIsCleanNoticeImg) {
        this.apiIsCleanNoticeImg = apiIsCleanNoticeImg;
    }

    public Boolean getApiIsCleanNoticeImg() {
        return this.apiIsCleanNoticeImg;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Each call passes all six keys to setParam in this fixed order, and a null field goes as
        // "" instead of being skipped. For example, with only apiCid and apiNoticeImg set, cid and
        // noticeImg get valueToString of their values and the other four keys get "".
        if(this.apiCid != null)
            setParam("cid", valueToString(this.apiCid));
        else
            setParam("cid", "");

        if(this.apiAnnouncement != null)
            setParam("announcement", valueToString(this.apiAnnouncement));
        else
            setParam("announcement", "");

        if(this.apiIsCleanCement != null)
            setParam("isCleanCement", valueToString(this.apiIsCleanCement));
        else
            setParam("isCleanCement", "");

        if(this.apiInterestId != null)
            setParam("interestId", valueToString(this.apiInterestId));
        else
            setParam("interestId", "");

        if(this.apiNoticeImg != null)
            setParam("noticeImg", valueToString(this.apiNoticeImg));
        else
            setParam("noticeImg", "");

        if(this.apiIsCleanNoticeImg != null)
            setParam("isCleanNoticeImg", valueToString(this.apiIsCleanNoticeImg));
        else
            setParam("isCleanNoticeImg", "");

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
        // Returns the fixed method code 1, the same value the other circle and feed params here
        // return.
        return 1;
    }

}
