package com.zenvolio.app.module.map.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Conversions between the map coordinate systems.
 */
public class PositionUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** A BD-09 point (Baidu's maps) in GCJ-02 (China's national system). */
    public static LatLng bd09_To_Gcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
