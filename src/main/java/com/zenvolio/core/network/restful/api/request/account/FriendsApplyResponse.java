package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;

/**
 * The answer to a friend request: friend is true when the two are friends at once.
 */
public class FriendsApplyResponse extends AbstractResponse {

    private boolean friend;

    public boolean isFriend() {
        return friend;
    }
}
