package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.network.restful.api.AbstractResponse;

public class FriendCreateResponse extends AbstractResponse {
}
