/*
 * Holds one follower record from the account API together with a local follow flag that the screen
 * can switch on and off.
 */
package com.zenvolio.core.contacts.bean;

import com.zenvolio.core.network.restful.api.request.account.RolesFollower;

public class LocalFollowers {

    private RolesFollower rolesFollow;

    private boolean isFollowed;

    /**
     * A new wrapper always starts as followed; only setFollowed changes that.
     */
    public LocalFollowers(RolesFollower rolesFollow) {
        this.isFollowed=true;
        this.rolesFollow = rolesFollow;
    }

    public RolesFollower getRolesFollow() {
        return rolesFollow;
    }

    public void setRolesFollow(RolesFollower rolesFollow) {
        this.rolesFollow = rolesFollow;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }
}
