/*
 * Stand-in for the indoor-map SDK's native image-marker layer calls (its native kernel is not
 * available): plain Java that keeps the markers each engine-side layer holds, so a run can read
 * them back.
 */
package com.norbetor.android.map.layer;

import com.norbetor.android.map.marker.FMImageMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JniImageMarkerLayer {

    private static final Map<Long, ArrayList<FMImageMarker>> LAYERS = new HashMap<>();
    private static long lastHandle;

    /** Makes an engine-side layer and gives its handle. */
    static synchronized long createLayer() {
        LAYERS.put(++lastHandle, new ArrayList<>());
        return lastHandle;
    }

    static synchronized void addImageMarkersWithImages(long handle, ArrayList<FMImageMarker> markers) {
        LAYERS.get(handle).addAll(markers);
    }

    static synchronized void removeAll(long handle) {
        LAYERS.get(handle).clear();
    }

    /** The markers the engine-side layer holds. */
    public static synchronized List<FMImageMarker> getImageMarkers(long handle) {
        ArrayList<FMImageMarker> markers = LAYERS.get(handle);
        return markers != null ? new ArrayList<>(markers) : new ArrayList<>();
    }
}
