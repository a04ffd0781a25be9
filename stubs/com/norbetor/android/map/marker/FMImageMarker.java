/*
 * Stand-in for the indoor-map SDK's image marker (its engine is not available): it keeps what it
 * is given, so a run can read it back.
 */
package com.norbetor.android.map.marker;

import android.graphics.Bitmap;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMImageMarker extends FMNode {

    /** How the marker is lifted above the floor. */
    public enum FMImageMarkerOffsetMode {
        FMNODE_CUSTOM_HEIGHT
    }

    private final FMMapCoord position;
    private final Bitmap bitmap;
    private int groupId;
    private int markerWidth;
    private int markerHeight;
    private FMImageMarkerOffsetMode offsetMode;
    private float customOffsetHeight;

    public FMImageMarker(FMMapCoord position, Bitmap bitmap) {
        this.position = position;
        this.bitmap = bitmap;
    }

    public FMMapCoord getPosition() {
        return position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setMarkerWidth(int markerWidth) {
        this.markerWidth = markerWidth;
    }

    public void setMarkerHeight(int markerHeight) {
        this.markerHeight = markerHeight;
    }

    public void setFMImageMarkerOffsetMode(FMImageMarkerOffsetMode offsetMode) {
        this.offsetMode = offsetMode;
    }

    public void setCustomOffsetHeight(float customOffsetHeight) {
        this.customOffsetHeight = customOffsetHeight;
    }
}
