package com.zenvolio.testing;

import com.google.gson.Gson;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A logged-in session and the profile replies the backend stand-in gives for roles (test data).
 */
public class Profiles {

    /** The logged-in user's role in interest 1. */
    public static final long MY_ROLE = 21;

    /** Logs in as role {@link #MY_ROLE} (user 3) of interest 1. */
    public static void logIn() {
        BaseApplication.setAccessToken("token");
        BaseApplication.setCurrentUserRole(new Gson().fromJson(
                "{\"id\":21,\"uid\":3,\"interestId\":1,\"interest\":{\"iid\":1}}", UserRole.class), true);
    }

    /**
     * The /v1/roles/profile reply for a role of interest 1 whose tools grid is one section of the
     * given entry types (titles "t" + type); the role is neither friend nor followed.
     */
    public static String profile(long roleId, String nickname, String loginName, int... types) throws Exception {
        JSONArray items = new JSONArray();
        for (int type : types) {
            items.put(new JSONObject().put("title", "t" + type).put("type", type));
        }
        JSONArray conf = new JSONArray().put(new JSONObject().put("items", items));
        JSONObject role = new JSONObject().put("id", roleId).put("uid", roleId + 100).put("interestId", 1)
                .put("nickname", nickname).put("loginName", loginName).put("sex", 1)
                .put("interest", new JSONObject().put("iid", 1).put("profileConf", conf.toString()));
        return new JSONObject().put("success", true).put("roles", role)
                .put("dynamic", new JSONObject().put("follow_num", 2).put("fans_num", 5).put("feed_num", 9)).toString();
    }
}
