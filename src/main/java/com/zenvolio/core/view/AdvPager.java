package com.zenvolio.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager at the head of a list; it shows nothing until it is given an adapter.
 */
public class AdvPager extends ViewPager {

    public AdvPager(Context context) {
        super(context);
    }

    public AdvPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
