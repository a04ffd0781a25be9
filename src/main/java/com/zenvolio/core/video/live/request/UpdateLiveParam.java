/*
 * Request parameters for the live-update endpoint. Callers set the interest, role, room number and
 * status through the setters, and getParams writes all four into the inherited params map as
 * strings before returning it. Fields never set are still sent, at their default values.
 */
package com.zenvolio.core.video.live.request;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

import java.util.Map;

/**
 * Changes a live room of the role in the interest: its status (4 = deleted) by the room number.
 */
public class UpdateLiveParam extends BaseApiParam {

    private long iid;
    private long rid;
    private String roomNo;
    private int status;

    @Override
    protected String getRestUrl() {
        return Url.LIVE_UPDATE;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The setters only assign fields, and the values are copied into the map here on each call, so
     * the map carries whatever the fields hold when the request is built.
     */
    @Override
    public Map<String, String> getParams() {
        setParam("iid", valueToString(iid));
        setParam("rid", valueToString(rid));
        setParam("roomNo", valueToString(roomNo));
        setParam("status", valueToString(status));
        return params;
    }
}
