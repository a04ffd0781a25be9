/*
 * Describes a GET for all friends of one role, parsed into FriendsAllResponse; the role id is put
 * into the query through a "{rid}" placeholder that getPathParams fills each time it is read.
 */
package com.zenvolio.core.network.restful.api.request.account;

import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.AbstractParam;

import java.util.Map;

/**
 * All friends of a role (GET).
 */
public class FriendsAllParam extends AbstractParam {

    private Long apiRid;

    public FriendsAllParam(String token) {
        super(token);
    }

    /**
     * 0 is the value of Request.Method.GET.
     */
    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public String getRestUrl() {
        return Url.HEAD_SERVER_URL + "/v1/friendships/all?rid={rid}";
    }

    @Override
    public Class<FriendsAllResponse> getResponseClazz() {
        return FriendsAllResponse.class;
    }

    public void setApiRid(Long rid) {
        this.apiRid = rid;
    }

    @Override
    public Map<String, String> getPathParams() {
        // An unset rid becomes "", so the URL carries "rid=" with no value.
        setPathParams("rid", valueToString(apiRid));
        return pathParams;
    }
}
