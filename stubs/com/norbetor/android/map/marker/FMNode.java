/*
 * Stand-in for the indoor-map SDK's map node (its engine is not available).
 */
package com.norbetor.android.map.marker;

import com.norbetor.android.map.FMMap;

public abstract class FMNode {

    protected long handle = 0;
    protected FMMap map;

    public long getHandle() {
        return handle;
    }

    public void setFMMap(FMMap map) {
        this.map = map;
    }
}
