package com.zenvolio.core.util;

import android.os.Build;

import com.zenvolio.core.BaseApplication;

/**
 * Helpers shared by the modules.
 */
public class BaseUtils {

    /** The device's maker and model, and the Android release. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }

    /** The app's name and version with the device, as the servers expect in User-Agent. */
    public static String getUserAgent() {
        String version;
        try {
            version = BaseApplication.getContext().getPackageManager()
                    .getPackageInfo(BaseApplication.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        return "zenvolio/" + version + " (" + getDeviceInfo() + ")";
    }
}
