/*
 * Builds the request that either creates a simple activity or updates one, chosen once by the edit
 * flag given to the constructor. With edit false the request goes to /v1/simpleAct/add, and with
 * edit true to /v1/simpleAct/update, both under Url.HEAD_SERVER_URL. The caller fills the leader,
 * title, place, time, poster, tags, description and fee fields, and getParams converts them to
 * string parameters. The reply is parsed as MateCreateResponse for both add and update.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

public class SimpleActvityCreateParam extends AbstractParam
{

    /**
     * Fixed at construction and read by both getRestUrl and getParams, so for one instance the
     * chosen URL and whether id is sent always agree.
     */
    private final boolean edit;

    public SimpleActvityCreateParam(String token,boolean edit) {
        super(token);
        this.edit = edit;
    }

    @Override
    public String getRestUrl() {
        if (edit) {
            return Url.HEAD_SERVER_URL + "/v1/simpleAct/update";
        }else{
            return Url.HEAD_SERVER_URL + "/v1/simpleAct/add";
        }
    }


    /**
     * A primitive int, so it is never null and is sent as feeType on every call; left unset, it
     * goes out as 0.
     */
    private int feeType;

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    /**
     * Sent as registNotice, or as an empty value when null.
     */
    private String apiRegistNotice;

    public String getApiRegistNotice() {
        return apiRegistNotice;
    }

    public void setApiRegistNotice(String apiRegistNotice) {
        this.apiRegistNotice = apiRegistNotice;
    }



    /**
     * Id of the activity being edited; it is ignored when edit is false, even if set.
     */
    private Long apiId;

    public Long getApiId() {
        return apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }

    private Long apiIid;

    public void setApiIid(Long iid) {
        this.apiIid = iid;
    }

    public Long getApiIid() {
        return apiIid;
    }


    /**
     * Stored as rid but sent under the key leaderRid.
     */
    private Long apiRid;

    public void setApiRid(Long rid) {
        this.apiRid = rid;
    }

    public Long getApiRid() {
        return apiRid;
    }


    /**
     * A primitive float with no null check in getParams, so an unset cost is sent as
     * valueToString(0f) rather than an empty string.
     */
    private float apiCost;

    public float getApiCost() {
        return apiCost;
    }

    public void setApiCost(float apiCost) {
        this.apiCost = apiCost;
    }


    /**
     * leaderName and leaderPhone go out as given, with no format check on the phone value here.
     */
    private String apiLeaderName;

    public void setApiLeaderName(String leaderName) {
        this.apiLeaderName = leaderName;
    }

    public String getApiLeaderName() {
        return apiLeaderName;
    }


    private String apiLeaderPhone;

    public void setApiLeaderPhone(String leaderPhone) {
        this.apiLeaderPhone = leaderPhone;
    }

    public String getApiLeaderPhone() {
        return apiLeaderPhone;
    }


    private String apiTitle;

    public void setApiTitle(String title) {
        this.apiTitle = title;
    }

    public String getApiTitle() {
        return apiTitle;
    }


    private String apiAddress;

    public void setApiAddress(String address) {
        this.apiAddress = address;
    }

    public String getApiAddress() {
        return apiAddress;
    }


    /**
     * Longitude and latitude are kept as strings and passed through unchanged as lng and lat.
     */
    private String apiLng;

    public void setApiLng(String lng) {
        this.apiLng = lng;
    }

    public String getApiLng() {
        return apiLng;
    }


    private String apiLat;

    public void setApiLat(String lat) {
        this.apiLat = lat;
    }

    public String getApiLat() {
        return apiLat;
    }


    /**
     * Sent as startTime through valueToString; nothing here converts the Long, so its unit is
     * whatever the caller supplies.
     */
    private Long apiStartTime;

    public void setApiStartTime(Long startTime) {
        this.apiStartTime = startTime;
    }

    public Long getApiStartTime() {
        return apiStartTime;
    }


    private String apiPoster;

    public void setApiPoster(String poster) {
        this.apiPoster = poster;
    }

    public String getApiPoster() {
        return apiPoster;
    }


    private String apiTags;

    public void setApiTags(String tags) {
        this.apiTags = tags;
    }

    public String getApiTags() {
        return apiTags;
    }


    private String apiIntroduce;

    public void setApiIntroduce(String introduce) {
        this.apiIntroduce = introduce;
    }

    public String getApiIntroduce() {
        return apiIntroduce;
    }


    /**
     * Sent as dataType, or as an empty string when unset.
     */
    private Integer apiDataType;

    public void setApiDataType(Integer dataType) {
        this.apiDataType = dataType;
    }

    public Integer getApiDataType() {
        return apiDataType;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // The id is only sent when updating an existing activity
        if (apiId != null && edit) {
            setParam("id", valueToString(apiId));
        }
        // From here on, every nullable field is always written, with an empty string in place of
        // null. An add request with only the title set still carries leaderRid, leaderName,
        // address and the rest as empty values.
        if (apiIid != null) {
            setParam("iid", valueToString(apiIid));
        } else {
            setParam("iid", "");
        }
        if (apiRid != null) {
            setParam("leaderRid", valueToString(apiRid));
        } else {
            setParam("leaderRid", "");
        }
        if (apiLeaderName != null) {
            setParam("leaderName", valueToString(apiLeaderName));
        } else {
            setParam("leaderName", "");
        }
        // cost skips the null pattern because apiCost cannot be null; an activity built without
        // setApiCost goes out with a cost of 0.
        setParam("cost", valueToString(apiCost));
        if (apiLeaderPhone != null) {
            setParam("leaderPhone", valueToString(apiLeaderPhone));
        } else {
            setParam("leaderPhone", "");
        }
        if (apiTitle != null) {
            setParam("title", valueToString(apiTitle));
        } else {
            setParam("title", "");
        }
        if (apiAddress != null) {
            setParam("address", valueToString(apiAddress));
        } else {
            setParam("address", "");
        }
        if (apiLng != null) {
            setParam("lng", valueToString(apiLng));
        } else {
            setParam("lng", "");
        }
        if (apiLat != null) {
            setParam("lat", valueToString(apiLat));
        } else {
            setParam("lat", "");
        }
        if (apiStartTime != null) {
            setParam("startTime", valueToString(apiStartTime));
        } else {
            setParam("startTime", "");
        }
        if (apiPoster != null) {
            setParam("poster", valueToString(apiPoster));
        } else {
            setParam("poster", "");
        }
        if (apiTags != null) {
            setParam("tags", valueToString(apiTags));
        } else {
            setParam("tags", "");
        }
        if (apiIntroduce != null) {
            setParam("introduce", valueToString(apiIntroduce));
        } else {
            setParam("introduce", "");
        }
        if (apiDataType != null) {
            setParam("dataType", valueToString(apiDataType));
        } else {
            setParam("dataType", "");
        }
        if (apiRegistNotice != null) {
            setParam("registNotice", valueToString(apiRegistNotice));
        } else {
            setParam("registNotice", "");
        }

            // Written last and unconditionally, like cost, because the int field always has a
            // value.
            setParam("feeType",valueToString(feeType));

        return params;
    }

    @Override
    public Map<String, String> getPathParams() {
        return pathParams;
    }

    @Override
    public Class<MateCreateResponse> getResponseClazz() {
        return MateCreateResponse.class;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
