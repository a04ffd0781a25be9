/*
 * Stand-in for Baidu's map SDK (not served here): the changes of what the map shows that the code
 * makes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status, int width, int height) {
                return target == null ? status : new MapStatus(target, status.zoom);
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status, int width, int height) {
                return new MapStatus(status.target, zoom);
            }
        };
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1);
    }

    private static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status, int width, int height) {
                return new MapStatus(status.target, status.zoom + amount);
            }
        };
    }

    /** Centres the box and takes the largest zoom that shows all of it. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status, int width, int height) {
                if (bounds == null) {
                    return status;
                }
                double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
                double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
                float zoom = 21f;
                if (dx > 0 && width > 0) {
                    zoom = (float) Math.min(zoom, log2(width / (dx * Projection.TILE)));
                }
                if (dy > 0 && height > 0) {
                    zoom = (float) Math.min(zoom, log2(height / (dy * Projection.TILE)));
                }
                return new MapStatus(bounds.getCenter(), zoom);
            }
        };
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
