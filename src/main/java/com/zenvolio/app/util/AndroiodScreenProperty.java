package com.zenvolio.app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zenvolio.core.util.LogUtils;

/**
 * Logs the screen's properties (for layout checks on new devices).
 */
public class AndroiodScreenProperty {

    private static final String TAG = "ScreenProperty";

    /** Logs the screen's size in pixels and dp, its density and dpi. */
    public static void getAndroiodScreenProperty(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        LogUtils.d(TAG, "width " + dm.widthPixels + "px (" + Math.round(dm.widthPixels / dm.density) + "dp), height "
                + dm.heightPixels + "px (" + Math.round(dm.heightPixels / dm.density) + "dp), density "
                + dm.density + ", dpi " + dm.densityDpi);
    }
}
