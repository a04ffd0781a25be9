/*
 * Builds a request to /v1/activity/note/add/app from ten optional fields: a String noteId, the
 * Long ids iid, uid and rid, the String fields title, image, desc, tags and content, and an
 * Integer tripDur. getParams writes every key on each call, passing valueToString of the field or
 * an empty string when it is null. Unlike the other param classes here, it names the base
 * ApiResponse as its reply type, so no dedicated response subclass is parsed.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.Map;

// Function: 新增行记
public class ActivityNoteAddAppParam extends AbstractParam {
    public ActivityNoteAddAppParam(String token) {
        super(token);
    }

    /**
     * noteId is a String, unlike the Long ids below, and it still passes through valueToString
     * like every other field.
     */
    private  String apiNoteId;

    public void setApiNoteId(String noteId) {
        this.apiNoteId = noteId;
    }

    public String getApiNoteId() {
        return this.apiNoteId;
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

    private  String apiTitle;

    public void setApiTitle(String title) {
        this.apiTitle = title;
    }

    public String getApiTitle() {
        return this.apiTitle;
    }

    /**
     * image is held as a plain String; this class does no checking or encoding of its content
     * before handing it to setParam.
     */
    private  String apiImage;

    public void setApiImage(String image) {
        this.apiImage = image;
    }

    public String getApiImage() {
        return this.apiImage;
    }

    private  String apiDesc;

    public void setApiDesc(String desc) {
        this.apiDesc = desc;
    }

    public String getApiDesc() {
        return this.apiDesc;
    }

    private  String apiTags;

    public void setApiTags(String tags) {
        this.apiTags = tags;
    }

    public String getApiTags() {
        return this.apiTags;
    }

    /**
     * A boxed Integer, so tripDur can be left null and is then sent as an empty string.
     */
    private  Integer apiTripDur;

    public void setApiTripDur(Integer tripDur) {
        this.apiTripDur = tripDur;
    }

    public Integer getApiTripDur() {
        return this.apiTripDur;
    }

    private  String apiContent;

    public void setApiContent(String content) {
        this.apiContent = content;
    }

    public String getApiContent() {
        return this.apiContent;
    }



    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/activity/note/add/app";
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {

        // Example: with apiTitle "Trail" and apiTripDur 3 set and the rest null, title and tripDur
        // get valueToString results and the other eight keys get empty strings.
        if (this.apiNoteId != null) {
            setParam("noteId", valueToString(this.apiNoteId));
        } else {
            setParam("noteId", "");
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
        if (this.apiTitle != null) {
            setParam("title", valueToString(this.apiTitle));
        } else {
            setParam("title", "");
        }
        if (this.apiImage != null) {
            setParam("image", valueToString(this.apiImage));
        } else {
            setParam("image", "");
        }
        if (this.apiDesc != null) {
            setParam("desc", valueToString(this.apiDesc));
        } else {
            setParam("desc", "");
        }
        if (this.apiTags != null) {
            setParam("tags", valueToString(this.apiTags));
        } else {
            setParam("tags", "");
        }
        if (this.apiTripDur != null) {
            setParam("tripDur", valueToString(this.apiTripDur));
        } else {
            setParam("tripDur", "");
        }
        if (this.apiContent != null) {
            setParam("content", valueToString(this.apiContent));
        } else {
            setParam("content", "");
        }

        // Returns the inherited params map after all ten keys have been written.
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<ApiResponse> getResponseClazz() {
        // Replies are parsed as the plain ApiResponse, so callers receive only what that base
        // class itself holds.
        return ApiResponse.class;
    }

    @Override
    public int getMethod() {
        // Returns the constant 1, the same value the other param classes here return.
        return 1;
    }
}
