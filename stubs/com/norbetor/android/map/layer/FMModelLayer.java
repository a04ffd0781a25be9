/*
 * Stand-in for the indoor-map SDK's model layer (its engine is not available). The stand-in map
 * has no model layer, so none is handed out.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;

public final class FMModelLayer extends FMLayer {

    private FMModelLayer(FMMap map) {
        super(map, 0);
    }

    static FMModelLayer getFMModelLayer(FMMap map, int groupId) {
        return null;
    }

    @Override
    public boolean onGesture(FMGesture gesture, Object touchInfo, MotionEvent e1, MotionEvent e2,
                             float distanceX, float distanceY, float velocityX, float velocityY) {
        return false;
    }
}
