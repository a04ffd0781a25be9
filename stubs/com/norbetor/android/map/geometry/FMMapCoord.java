/*
 * Stand-in for the indoor-map SDK's map coordinate (its engine is not available).
 */
package com.norbetor.android.map.geometry;

public class FMMapCoord extends FMGeometry {

    public double x;
    public double y;

    public FMMapCoord(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
