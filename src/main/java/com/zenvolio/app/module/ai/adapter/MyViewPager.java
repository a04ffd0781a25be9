/*
 * A ViewPager whose paging can be switched off: while the flag is false, both touch hooks return
 * false without calling the parent, so dragging never turns pages and the pager never takes a
 * gesture away from its children.
 */
package com.zenvolio.app.module.ai.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a plain ViewPager until setScrollEnable(false) is
     * called.
     */
    private boolean isScrollEnable = true;

    public MyViewPager(Context context) {
        this(context,null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScrollEnable) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScrollEnable) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public boolean isScrollEnable() {
        return isScrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        isScrollEnable = scrollEnable;
    }
}
