/*
 * Builds the request for the mate create endpoint. A caller constructs it with an auth token and
 * fills fields through the setters. The overridden getters then expose the URL, the form keys, the
 * response class and the method code that AbstractParam declares. Each field maps to one request
 * key, named without the api prefix, and getParams writes all sixteen keys on every call, using an
 * empty string for any null field. The headers and pathParams maps come from AbstractParam and are
 * not changed here.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class MateCreateParam extends AbstractParam {
    /**
     * All fields start null. A field that is never set is still sent, as an empty string, rather
     * than left out (see getParams).
     */
    private Long apiIid;
    private Long apiRid;
    private String apiLeaderName;
    private String apiLeaderPhone;
    private String apiTitle;
    private String apiAddress;
    /**
     * Longitude and latitude are kept as strings and passed through valueToString, so no numeric
     * parsing or rounding happens in this class.
     */
    private String apiLng;
    private String apiLat;
    /**
     * This is a boxed Long, so an unset time stays distinct from zero: null becomes an empty
     * startTime, while 0 is still converted by valueToString like any other value.
     */
    private Long apiStartTime;
    private String apiPoster;
    /**
     * The Integer codes below are sent as given, with no range check in this class.
     */
    private Integer apiCostType;
    private Integer apiMateNum;
    private Integer apiMateType;
    private String apiTags;
    private String apiIntroduce;
    private Integer apiDataType;


    @Override
    public String getRestUrl() {
        // The base of the URL comes from the shared Url.HEAD_SERVER_URL value, and only the path
        // suffix is fixed here.
        return Url.HEAD_SERVER_URL + "/v1/mate/create";
    }

    /**
     * The token goes straight to AbstractParam. This class never stores or reads it itself.
     */
    public MateCreateParam(String authToken) {
        super(authToken);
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

    public void setApiDataType(Integer apiDataType) {
        this.apiDataType = apiDataType;
    }

    public Integer getApiDataType() {
        return apiDataType;
    }


    @Override
    public Map<String, String> getHeaders() {
        // Returns the inherited headers map; nothing here adds a header.
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Every branch below sets its key, so the returned map always holds all sixteen keys. For
        // example, with apiMateNum = 8 and apiTitle set and everything else null, mateNum comes
        // from valueToString(8), title from valueToString, and the other fourteen keys are empty
        // strings. The keys are written during this call, so fields must be set beforehand for
        // their values to be sent.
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
        if (this.apiDataType != null) {
            setParam("dataType", valueToString(this.apiDataType));
        } else {
            setParam("dataType", "");
        }
        // Returns the inherited params field itself, after the writes above.
        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        // This class sets no path parameters.
        return pathParams;
    }

    @Override
    public Class<MateCreateResponse> getResponseClazz() {
        // Replies are decoded as MateCreateResponse, the same type the update request uses.
        return MateCreateResponse.class;
    }

    @Override
    public int getMethod() {
        // Returns method code 1, the same code the delete, list and update requests return.
        return 1;
    }
}
