/*
 * Describes a profile lookup whose three optional values are kept in fields. They become path
 * parameters only when getPathParams is called. The URL is a template with {rid}, {nickname} and
 * {interestId} slots, and getPathParams fills each slot from its field, so the setters must run
 * before the request reads the parameters.
 */
package com.zenvolio.app.network.profile;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.network.restful.api.BaseApiParam;

import java.util.Map;

public class RolesProfileParam extends BaseApiParam{

    private Long apiRid;
    /**
     * rid            角色id
     */
    public void setApiRid(Long rid) {
        apiRid = rid;
    }

    public Long getApiRid() {
        return apiRid;
    }

    private String apiNickname;
    /**
     * nickname            昵称
     */
    public void setApiNickname(String nickname) {
        apiNickname = nickname;
    }

    public String getApiNickname() {
        return apiNickname;
    }

    private Long apiInterestId;
    /**
     * interestId            兴趣活动id
     */
    public void setApiInterestId(Long interestId) {
        apiInterestId = interestId;
    }

    public Long getApiInterestId() {
        return apiInterestId;
    }

    @Override
    protected String getRestUrl() {
        return Url.HEAD_SERVER_URL+"/v1/roles/profile?rid={rid}&nickname={nickname}&interestId={interestId}&";
    }

    @Override
    public Class getResponseClazz() {
        return RolesProfileResponse.class;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getPathParams() {
        // All three entries are rewritten on every call, so later setter calls are picked up. A
        // null field maps to an empty string rather than being left out, so every slot always has
        // an entry. For example, setting only rid leaves nickname and interestId as empty strings.
        if (apiRid != null) {
            setPathParams("rid", valueToString(apiRid));
        } else {
            setPathParams("rid", "");
        }
        if (apiNickname != null) {
            setPathParams("nickname", valueToString(apiNickname));
        } else {
            setPathParams("nickname", "");
        }
        if (apiInterestId != null) {
            setPathParams("interestId", valueToString(apiInterestId));
        } else {
            setPathParams("interestId", "");
        }
        return pathParams;
    }
}
