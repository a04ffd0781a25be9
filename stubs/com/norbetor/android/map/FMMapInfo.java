/*
 * Stand-in for the indoor-map SDK's map description (its engine is not available): the floors
 * (groups) of the opened map, lowest first, and its extent.
 */
package com.norbetor.android.map;

import java.util.ArrayList;

public class FMMapInfo {

    private final ArrayList<FMGroupInfo> groups;
    private final double minX;
    private final double maxX;
    private final double minY;
    private final double maxY;

    FMMapInfo(ArrayList<FMGroupInfo> groups, double minX, double maxX, double minY, double maxY) {
        this.groups = groups;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public ArrayList<FMGroupInfo> getGroups() {
        return groups;
    }

    public double getMinX() {
        return minX;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxY() {
        return maxY;
    }
}
