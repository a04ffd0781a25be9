/*
 * Stand-in for the indoor-map SDK's native label layer lookup (its native kernel is not
 * available). The stand-in map has no label layers: the handle is always 0, "none".
 */
package com.norbetor.android.map.layer;

final class JniTextLayer {

    static long getLabelLayer(long viewHandle, int groupId) {
        return 0;
    }
}
