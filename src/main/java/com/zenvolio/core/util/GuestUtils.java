package com.zenvolio.core.util;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvolio.core.BaseApplication;

/**
 * The guest (not logged in) state of the session.
 */
public class GuestUtils {

    /** Whether the session has no access token, i.e. nobody is logged in. */
    public static boolean isGuest() {
        return TextUtils.isEmpty(BaseApplication.getAccessToken());
    }

    /**
     * Sends a guest to log in. Returns true when the user was a guest (and login was started), so
     * callers go on only when it returns false: {@code if (!GuestUtils.checkLogin(activity)) ...}.
     */
    public static boolean checkLogin(Activity activity) {
        if (!isGuest()) {
            return false;
        }
        ((BaseApplication) activity.getApplication()).logout(activity, true);
        return true;
    }
}
