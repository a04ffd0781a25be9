/*
 * Response body for a follow list; Gson fills follows from the JSON array under that key, with
 * each element read as a RolesFollower.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowListResponse extends AbstractResponse {
    /**
     * Stays null, not empty, when the reply has no follows key.
     */
    @SerializedName("follows")
    private List<RolesFollower> follows;

    public List<RolesFollower> getFollows() {
        return this.follows;
    }

    public void setFollows(List<RolesFollower> v) {
        this.follows = v;
    }
}
