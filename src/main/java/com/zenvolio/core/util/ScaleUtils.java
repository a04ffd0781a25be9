package com.zenvolio.core.util;

import android.content.Context;

/**
 * dp/px conversion with a given context.
 */
public class ScaleUtils {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
