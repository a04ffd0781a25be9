package com.zenvolio.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * The application and the user's session: the access token, the current interest and the user's
 * roles (one per interest). The session is kept in SharedPreferences, so it survives a restart;
 * {@link #logout(Context, boolean)} clears it.
 */
public class BaseApplication extends Application {

    private static final String SESSION = "session";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_IID = "current_iid";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ROLES = "roles";

    private static Context context;

    static {
        // Views that Glide loads into keep their own tags (the publish screens' video paths).
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    private static SharedPreferences session() {
        return context.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
    }

    public static String getAccessToken() {
        return session().getString(KEY_TOKEN, null);
    }

    public static void setAccessToken(String token) {
        session().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The interest the user is in now: the one of the current role, else the company's own.
     */
    public static long getCurrentIid() {
        return session().getLong(KEY_IID, Long.parseLong(context.getString(R.string.company_interest_id)));
    }

    public static Long getUserId_2() {
        return session().getLong(KEY_USER_ID, 0);
    }

    private static List<UserRole> getRoles() {
        List<UserRole> roles = new Gson().fromJson(session().getString(KEY_ROLES, "[]"),
                new TypeToken<List<UserRole>>() {}.getType());
        return roles == null ? new ArrayList<UserRole>() : roles;
    }

    /**
     * The user's role in the given interest, or null when the user has none there.
     */
    public static UserRole getCurrentUserRole(long iid) {
        for (UserRole role : getRoles()) {
            if (role.getInterestId() == iid) {
                return role;
            }
        }
        return null;
    }

    public static UserRole getRoleByInterestId(long iid) {
        return getCurrentUserRole(iid);
    }

    /**
     * Makes the role current: its interest becomes the current one and the role is kept (in place
     * of an older role of that interest).
     *
     * @param newLogin true when a login starts the session with this role alone
     */
    public static void setCurrentUserRole(UserRole role, boolean newLogin) {
        List<UserRole> roles = newLogin ? new ArrayList<UserRole>() : getRoles();
        for (int i = roles.size() - 1; i >= 0; i--) {
            if (roles.get(i).getInterestId() == role.getInterestId()) {
                roles.remove(i);
            }
        }
        roles.add(role);
        session().edit()
                .putString(KEY_ROLES, new Gson().toJson(roles))
                .putLong(KEY_IID, role.getInterestId())
                .putLong(KEY_USER_ID, role.getUid())
                .apply();
    }

    /**
     * Ends the session.
     *
     * @param restart true to start the app anew from its launcher
     */
    public void logout(Context context, boolean restart) {
        session().edit().clear().apply();
        if (restart) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }
    }
}
