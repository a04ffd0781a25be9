/*
 * Represents the native facility layer of one map group and forwards tap and long-press gestures
 * on its nodes to the layer's listener.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMFacility;
import com.norbetor.android.map.marker.FMNode;

import java.util.ArrayList;

/**
 * FMFacilityLayer类为包含 FMFacility 的图层
 */
public final class FMFacilityLayer extends FMLayer {
	private ArrayList<FMFacility> facilities = new ArrayList<FMFacility>();

	protected FMFacilityLayer(long handle, FMMap map, int groupId) {
		super(map, handle);
		this.groupId = groupId;
	}
	/**
	 * 调用 JniFacilityLayer.getFacilityLayer 方法，
	 * 传入 view 的句柄和 groupID 获取图层句柄，
	 * 句柄为 0 时返回 null，否则以该句柄生成 FMFacilityLayer 对象。
	 * @param map
	 * @param groupId
	 * @return
	 */
	protected static FMFacilityLayer getFMFacilityLayer(FMMap map, int groupId) {
		// A zero handle means the group has no facility layer, so null is returned and no object
		// is built.
		long layerHandle = JniFacilityLayer.getFacilityLayer(map.getViewHandle(), groupId);
		if (layerHandle == 0)
			return null;
		return new FMFacilityLayer(layerHandle, map, groupId);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FMFacilityLayer) {
			// Two facility layers are equal when they wrap the same native handle; an object of
			// any other type is never equal.
			return this.handle == ((FMFacilityLayer) obj).getLayerHandle();
		}
		return false;
	}

	@Override
	public boolean onGesture(FMGesture gesture, Object touchInfo, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, float velocityX, float velocityY) {

		// With no listener the gesture is left unhandled.
		if (listener == null) return false;
             //类型转换  
		FMNode anyNode = (FMNode) touchInfo;
		// The cast requires touchInfo to be an FMNode; attaching the map lets the listener use the
		// node together with its map.
		anyNode.setFMMap(map);
                //触摸类型为点击
		if (gesture == FMGesture.SINGLETAP) {
			return listener.onClick(anyNode);
                //触摸类型为长按
		} else if (gesture == FMGesture.LONGPRESS) {
			return listener.onLongPress(anyNode);
		} else {
			return false;
		}
	}
}
