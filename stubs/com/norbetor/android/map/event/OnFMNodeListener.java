/*
 * Stand-in for the indoor-map SDK's node tap listener (its engine is not available).
 */
package com.norbetor.android.map.event;

import com.norbetor.android.map.marker.FMNode;

public interface OnFMNodeListener {

    boolean onClick(FMNode node);

    boolean onLongPress(FMNode node);
}
