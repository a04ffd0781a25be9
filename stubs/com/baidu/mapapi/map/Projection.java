/*
 * Stand-in for Baidu's map SDK (not served here): screen pixels and points on the map, turned into
 * each other with the spherical Mercator projection around the map's centre.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    static final double TILE = 256;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /** x on a world one unit wide. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** y on a world one unit high, 0 at the north. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private double scale() {
        return TILE * Math.pow(2, status.zoom);
    }

    public Point toScreenLocation(LatLng point) {
        double s = scale();
        int x = (int) Math.round(width / 2.0 + (worldX(point.longitude) - worldX(status.target.longitude)) * s);
        int y = (int) Math.round(height / 2.0 + (worldY(point.latitude) - worldY(status.target.latitude)) * s);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double wx = worldX(status.target.longitude) + (point.x - width / 2.0) / s;
        double wy = worldY(status.target.latitude) + (point.y - height / 2.0) / s;
        double longitude = wx * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, longitude);
    }
}
