/*
 * Stand-in for Baidu's map SDK (not served here): which gestures the map takes; kept, and read back.
 */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean overlooking = true;
    private boolean rotate = true;
    private boolean compass = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }
}
