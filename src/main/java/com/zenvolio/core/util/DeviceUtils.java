package com.zenvolio.core.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zenvolio.core.BaseApplication;

/**
 * Screen sizes and dp/px conversion with the app's display metrics.
 */
public class DeviceUtils {

    private static DisplayMetrics metrics() {
        return BaseApplication.getContext().getResources().getDisplayMetrics();
    }

    /** dp to pixels, rounded. */
    public static int dip2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    /** Pixels to dp, rounded. */
    public static int px2dip(float px) {
        return Math.round(px / metrics().density);
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The activity's screen width and height in pixels. */
    public static int[] getDeviceInfo(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
