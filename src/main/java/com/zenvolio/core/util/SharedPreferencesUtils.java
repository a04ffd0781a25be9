/*
 * Stores and reads string and int values by key in one private preferences file of the application
 * context. Each call looks the file up again through prefs(). Writes are queued with apply, so put
 * returns before the value reaches disk, but later reads in the same process already see it.
 */
package com.zenvolio.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvolio.core.BaseApplication;

/**
 * The app's settings and small saved values, in one SharedPreferences file.
 */
public class SharedPreferencesUtils {

    private static final String FILE = "app_prefs";

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * defValue comes back when the key is absent; a key saved as an int and read here throws
     * ClassCastException, as SharedPreferences does.
     */
    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }
}
