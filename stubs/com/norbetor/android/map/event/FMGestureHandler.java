/*
 * Stand-in for the indoor-map SDK's gesture handler (its engine is not available).
 */
package com.norbetor.android.map.event;

import android.view.MotionEvent;

public interface FMGestureHandler {

    boolean onGesture(FMGesture gesture, Object touchInfo, MotionEvent e1, MotionEvent e2,
                      float distanceX, float distanceY, float velocityX, float velocityY);
}
