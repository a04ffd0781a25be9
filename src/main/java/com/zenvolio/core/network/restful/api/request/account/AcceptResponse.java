/*
 * Response body that Gson fills from the JSON keys roleFriend and isFriend, on top of the fields
 * AbstractResponse declares.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.google.gson.annotations.SerializedName;

public class AcceptResponse extends AbstractResponse {
    @SerializedName("roleFriend")
    private RoleFriend roleFriend;

    /**
     * When the reply has no isFriend key, the field keeps the boolean default false, so callers
     * cannot tell an absent value from false.
     */
    @SerializedName("isFriend")
    private boolean isFriend;

    public RoleFriend getRoleFriend() {
        return roleFriend;
    }

    public void setRoleFriend(RoleFriend v) {
        this.roleFriend = v;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }
}
