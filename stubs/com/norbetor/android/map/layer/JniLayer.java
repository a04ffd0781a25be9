/*
 * Stand-in for the indoor-map SDK's native layer calls (its native kernel is not available): nothing
 * is drawn, so a layer's visibility (1 shown, 0 hidden) changes nothing.
 */
package com.norbetor.android.map.layer;

final class JniLayer {

    static void setVisible(long handle, int visible) {
    }
}
