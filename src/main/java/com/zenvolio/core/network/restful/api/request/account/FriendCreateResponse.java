package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;

/**
 * The answer to a follow: friend is true when the follow made the two friends.
 */
public class FriendCreateResponse extends AbstractResponse {

    private boolean friend;

    public boolean isFriend() {
        return friend;
    }
}
