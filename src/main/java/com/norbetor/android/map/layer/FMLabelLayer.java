/*
 * Wraps the native text label layer of one map group, looked up by view handle and group id.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;

import java.util.ArrayList;

/**
 *	标注图层
 */
public final class FMLabelLayer extends FMLayer {
	
	private ArrayList<Object> labels = new ArrayList<Object>(); 

	protected FMLabelLayer(long handle, FMMap map, int groupId) {
		super(map, handle);
		this.groupId = groupId;
	}
	
	protected static FMLabelLayer getFMLabelLayer(FMMap map, int groupId) {
		long layerHandle = JniTextLayer.getLabelLayer(map.getViewHandle(), groupId);
		if (layerHandle == 0)
			return null;
		return new FMLabelLayer(layerHandle, map, groupId);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FMLabelLayer) {
			// Equality is by native handle, and only against other label layers.
			return this.handle == ((FMLabelLayer) obj).getLayerHandle();
		}
		return false;
	}

	@Override
	public boolean onGesture(FMGesture gesture, Object touchInfo, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, float velocityX, float velocityY) {
		// Label gestures are never handled here, whatever the listener, so they fall through to
		// the caller.
		return false;
	}
}
