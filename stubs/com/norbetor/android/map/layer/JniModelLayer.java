/*
 * Stand-in for the indoor-map SDK's native ground model layer lookup (its native kernel is not
 * available). The stand-in map has no ground model layers: the handle is always 0, "none".
 */
package com.norbetor.android.map.layer;

final class JniModelLayer {

    static long getFMExternalModelLayer(long viewHandle, int groupId) {
        return 0;
    }
}
