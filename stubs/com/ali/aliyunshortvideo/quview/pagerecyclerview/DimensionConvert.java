/*
 * Replacement for the dp conversion of the Aliyun short-video SDK (com.ali.aliyunshortvideo),
 * which is not served: only the member the app calls.
 */
package com.ali.aliyunshortvideo.quview.pagerecyclerview;

import android.content.Context;

public class DimensionConvert {

    /** dp to pixels with the context's density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
