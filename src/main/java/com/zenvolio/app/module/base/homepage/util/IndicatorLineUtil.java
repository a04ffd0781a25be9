package com.zenvolio.app.module.base.homepage.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvolio.core.util.DeviceUtils;

/**
 * Narrows a TabLayout's indicator line: each tab gets the given left and right margins (dp), and
 * the line under it is drawn within them.
 */
public class IndicatorLineUtil {

    /** Applied once the tabs are laid out, so tabs added after this call get the margins too. */
    public static void setIndicator(final TabLayout tabs, final int leftDip, final int rightDip) {
        tabs.post(() -> {
            // The tab strip is the TabLayout's only child.
            ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.leftMargin = DeviceUtils.dip2px(leftDip);
                params.rightMargin = DeviceUtils.dip2px(rightDip);
                tab.setLayoutParams(params);
                tab.invalidate();
            }
        });
    }
}
