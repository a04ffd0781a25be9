/*
 * Builds the request that edits an existing mate through the update/app path. It carries the same
 * fields as the create request plus apiMateId, and has no apiDataType. Callers construct it with
 * an auth token and set fields through the setters, then getParams writes all sixteen keys, using
 * an empty string for each null field. The reply is decoded into MateCreateResponse, the type the
 * create request also uses. Headers and path parameters are the inherited maps, left as they are.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class MateUpdateAppParam extends AbstractParam {
    /**
     * Identifies the mate to change. Like every field, it is sent as an empty mateId key when null
     * rather than rejected before sending.
     */
    private Long apiMateId;
    private Long apiIid;
    private Long apiRid;
    private String apiLeaderName;
    private String apiLeaderPhone;
    private String apiTitle;
    private String apiAddress;
    /**
     * Coordinates are strings passed through valueToString, with no numeric parsing here.
     */
    private String apiLng;
    private String apiLat;
    /**
     * Boxed so that null, sent as an empty startTime, stays distinct from 0, which is converted
     * like any other value.
     */
    private Long apiStartTime;
    private String apiPoster;
    /**
     * These codes are passed through as given, with no range or consistency check before sending.
     */
    private Integer apiCostType;
    private Integer apiMateNum;
    private Integer apiMateType;
    private String apiTags;
    private String apiIntroduce;


    @Override
    public String getRestUrl() {
        // The update path is appended to the shared Url.HEAD_SERVER_URL base.
        return Url.HEAD_SERVER_URL + "/v1/mate/update/app";
    }

    public MateUpdateAppParam(String authToken) {
        // The token only goes to AbstractParam; this class never reads it.
        super(authToken);
    }

    public void setApiMateId(Long apiMateId) {
        this.apiMateId = apiMateId;
    }

    public Long getApiMateId() {
        return apiMateId;
    }

    public void setApiIid(Long apiIid) {
        this.apiIid = apiIid;
    }

    public Long getApiIid() {
        return apiIid;
    }

    public void setApiRid(Long apiRid) {
        this.apiRid = apiRid;
    }

    public Long getApiRid() {
        return apiRid;
    }

    public void setApiLeaderName(String apiLeaderName) {
        this.apiLeaderName = apiLeaderName;
    }

    public String getApiLeaderName() {
        return apiLeaderName;
    }

    public void setApiLeaderPhone(String apiLeaderPhone) {
        this.apiLeaderPhone = apiLeaderPhone;
    }

    public String getApiLeaderPhone() {
        return apiLeaderPhone;
    }

    public void setApiTitle(String apiTitle) {
        this.apiTitle = apiTitle;
    }

    public String getApiTitle() {
        return apiTitle;
    }

    public void setApiAddress(String apiAddress) {
        this.apiAddress = apiAddress;
    }

    public String getApiAddress() {
        return apiAddress;
    }

    public void setApiLng(String apiLng) {
        this.apiLng = apiLng;
    }

    public String getApiLng() {
        return apiLng;
    }

    public void setApiLat(String apiLat) {
        this.apiLat = apiLat;
    }

    public String getApiLat() {
        return apiLat;
    }

    public void setApiStartTime(Long apiStartTime) {
        this.apiStartTime = apiStartTime;
    }

    public Long getApiStartTime() {
        return apiStartTime;
    }

    public void setApiPoster(String apiPoster) {
        this.apiPoster = apiPoster;
    }

    public String getApiPoster() {
        return apiPoster;
    }

    public void setApiCostType(Integer apiCostType) {
        this.apiCostType = apiCostType;
    }

    public Integer getApiCostType() {
        return apiCostType;
    }

    public void setApiMateNum(Integer apiMateNum) {
        this.apiMateNum = apiMateNum;
    }

    public Integer getApiMateNum() {
        return apiMateNum;
    }

    public void setApiMateType(Integer apiMateType) {
        this.apiMateType = apiMateType;
    }

    public Integer getApiMateType() {
        return apiMateType;
    }

    public void setApiTags(String apiTags) {
        this.apiTags = apiTags;
    }

    public String getApiTags() {
        return apiTags;
    }

    public void setApiIntroduce(String apiIntroduce) {
        this.apiIntroduce = apiIntroduce;
    }

    public String getApiIntroduce() {
        return apiIntroduce;
    }


    @Override
    public Map<String, String> getHeaders() {
        // Returns the inherited headers; no header is added here.
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Each branch writes its key, so all sixteen are present on every call. For example,
        // apiMateId = 7 and apiTitle set with all else null gives mateId from valueToString(7),
        // title from valueToString, and fourteen empty keys. This means a partial edit still sends
        // empty values for every untouched field.
        if (this.apiMateId != null) {
            setParam("mateId", valueToString(this.apiMateId));
        } else {
            setParam("mateId", "");
        }
        if (this.apiIid != null) {
            setParam("iid", valueToString(this.apiIid));
        } else {
            setParam("iid", "");
        }
        if (this.apiRid != null) {
            setParam("rid", valueToString(this.apiRid));
        } else {
            setParam("rid", "");
        }
        if (this.apiLeaderName != null) {
            setParam("leaderName", valueToString(this.apiLeaderName));
        } else {
            setParam("leaderName", "");
        }
        if (this.apiLeaderPhone != null) {
            setParam("leaderPhone", valueToString(this.apiLeaderPhone));
        } else {
            setParam("leaderPhone", "");
        }
        if (this.apiTitle != null) {
            setParam("title", valueToString(this.apiTitle));
        } else {
            setParam("title", "");
        }
        if (this.apiAddress != null) {
            setParam("address", valueToString(this.apiAddress));
        } else {
            setParam("address", "");
        }
        if (this.apiLng != null) {
            setParam("lng", valueToString(this.apiLng));
        } else {
            setParam("lng", "");
        }
        if (this.apiLat != null) {
            setParam("lat", valueToString(this.apiLat));
        } else {
            setParam("lat", "");
        }
        if (this.apiStartTime != null) {
            setParam("startTime", valueToString(this.apiStartTime));
        } else {
            setParam("startTime", "");
        }
        if (this.apiPoster != null) {
            setParam("poster", valueToString(this.apiPoster));
        } else {
            setParam("poster", "");
        }
        if (this.apiCostType != null) {
            setParam("costType", valueToString(this.apiCostType));
        } else {
            setParam("costType", "");
        }
        if (this.apiMateNum != null) {
            setParam("mateNum", valueToString(this.apiMateNum));
        } else {
            setParam("mateNum", "");
        }
        if (this.apiMateType != null) {
            setParam("mateType", valueToString(this.apiMateType));
        } else {
            setParam("mateType", "");
        }
        if (this.apiTags != null) {
            setParam("tags", valueToString(this.apiTags));
        } else {
            setParam("tags", "");
        }
        if (this.apiIntroduce != null) {
            setParam("introduce", valueToString(this.apiIntroduce));
        } else {
            setParam("introduce", "");
        }
        // Returns the inherited params field after the writes, so the values reflect the fields at
        // the moment of this call.
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        // This class adds no path parameters.
        return pathParams;
    }

    @Override
    public Class<MateCreateResponse> getResponseClazz() {
        // The reply is decoded as MateCreateResponse, the type shared with the create request.
        return MateCreateResponse.class;
    }

    @Override
    public int getMethod() {
        // Uses the same method code 1 as the create, delete and list requests.
        return 1;
    }
}
