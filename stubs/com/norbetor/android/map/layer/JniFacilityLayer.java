/*
 * Stand-in for the indoor-map SDK's native facility layer lookup (its native kernel is not
 * available). The stand-in map has no facility layers: the handle is always 0, "none".
 */
package com.norbetor.android.map.layer;

final class JniFacilityLayer {

    static long getFacilityLayer(long viewHandle, int groupId) {
        return 0;
    }
}
