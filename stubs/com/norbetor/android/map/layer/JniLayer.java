/*
 * Stand-in for the indoor-map SDK's native layer calls (its native kernel is not available): it
 * keeps each layer's visibility (1 shown, 0 hidden; shown until set).
 */
package com.norbetor.android.map.layer;

import java.util.HashMap;
import java.util.Map;

final class JniLayer {

    private static final Map<Long, Integer> VISIBLE = new HashMap<>();

    static synchronized void setVisible(long handle, int visible) {
        VISIBLE.put(handle, visible);
    }

    static synchronized int getVisible(long handle) {
        Integer visible = VISIBLE.get(handle);
        return visible != null ? visible : 1;
    }
}
