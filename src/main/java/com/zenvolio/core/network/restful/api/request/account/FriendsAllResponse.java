package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;

import java.util.List;

/**
 * A role's friends; null when the reply has none.
 */
public class FriendsAllResponse extends AbstractResponse {

    private List<RoleFriend> friends;

    public List<RoleFriend> getFriends() {
        return friends;
    }
}
