/*
 * Stand-in for the indoor-map SDK's screen metrics holder (its engine is not available): the
 * metrics FMMapSDK.init stores, or the system's when nothing stored any.
 */
package com.norbetor.android;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class FMDevice {

    public static DisplayMetrics sDisplayMetrics;

    private static DisplayMetrics metrics() {
        return sDisplayMetrics != null ? sDisplayMetrics : Resources.getSystem().getDisplayMetrics();
    }

    public static float getDeviceDensity() {
        return metrics().density;
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return metrics().heightPixels;
    }
}
