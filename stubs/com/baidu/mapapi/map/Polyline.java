/*
 * Stand-in for Baidu's map SDK (not served here): a line through points, as its options held them
 * when it was put on the map.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int width;
    private final int color;
    private final List<BitmapDescriptor> textures;

    Polyline(List<LatLng> points, int width, int color, List<BitmapDescriptor> textures) {
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        this.width = width;
        this.color = color;
        this.textures = textures == null ? Collections.<BitmapDescriptor>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(textures));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
