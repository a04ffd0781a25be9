/*
 * Stand-in for the indoor-map SDK's log wrapper (its engine is not available).
 */
package com.norbetor.android.utils;

import android.util.Log;

public class FMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void le(String tag, String msg) {
        Log.e(tag, msg);
    }
}
