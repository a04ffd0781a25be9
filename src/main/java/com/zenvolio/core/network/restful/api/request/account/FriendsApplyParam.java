/*
 * Describes a POST to the friend-apply endpoint that sends the target role id and a message as
 * form params and parses the reply into FriendsApplyResponse.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

/**
 * Asks the role applyId to be friends, with a message.
 */
public class FriendsApplyParam extends AbstractParam {

    public FriendsApplyParam(String token) {
        super(token);
    }

    @Override
    protected String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/friends/apply";
    }

    @Override
    public Class<?> getResponseClazz() {
        return FriendsApplyResponse.class;
    }

    public void setApiApplyId(long applyId) {
        setParam("applyId", valueToString(applyId));
    }

    public void setApiMessage(String message) {
        // A null message is sent as an empty string rather than left out.
        setParam("message", valueToString(message));
    }
}
