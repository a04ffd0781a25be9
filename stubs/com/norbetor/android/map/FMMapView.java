/*
 * Stand-in for the indoor-map SDK's map view (its engine is not available): it holds the
 * stand-in {@link FMMap}, draws no map, and places the controls added to it.
 */
package com.norbetor.android.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FMMapView extends FrameLayout {

    private final FMMap map;

    public FMMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new FMMap(context);
    }

    public FMMap getFMMap() {
        return map;
    }

    /** Puts the control with its top-left corner at (x, y) pixels. */
    public void addComponent(View component, int x, int y) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        addView(component, params);
    }
}
