/*
 * Holds the decoded join list reply. Gson binds the joinActivityList JSON field to a list of
 * JoinMate, and the list stays null when that field is absent.
 */
package com.zenvolio.app.network.outdoors;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MateGetJoinListResponse extends AbstractResponse {

    @SerializedName("joinActivityList")
    private List<JoinMate> joinActivityList;


    public List<JoinMate> getJoinActivityList() {
        return joinActivityList;
    }

    public void setJoinActivityList(List<JoinMate> joinActivityList) {
        this.joinActivityList = joinActivityList;
    }
}
