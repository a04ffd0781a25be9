/*
 * Response body for a followers list; Gson fills followers from the JSON array under that key,
 * with each element read as a RolesFollower.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowersListResponse extends AbstractResponse {
    /**
     * Stays null, not empty, when the reply has no followers key.
     */
    @SerializedName("followers")
    private List<RolesFollower> followers;

    public List<RolesFollower> getFollowers() {
        return this.followers;
    }

    public void setFollowers(List<RolesFollower> v) {
        this.followers = v;
    }


}
