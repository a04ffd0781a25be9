/*
 * Stand-in for Baidu's map SDK (not served here): what the map shows, its centre and zoom level (the
 * SDK's 3 to 21), a plain holder.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(3f, Math.min(21f, zoom));
    }
}
