/*
 * Wraps a native external-model layer for one map group and turns tap and long-press gestures on
 * its nodes into listener callbacks.
 */
package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMExternalModel;
import com.norbetor.android.map.marker.FMNode;

import java.util.ArrayList;

/**
 * FMExternalModelLayer 用来添加地表模型图层
 * <p>
 *
 */
public final class FMExternalModelLayer extends FMLayer {
	//ArrayList<FMExternalModel> 存储地表模型的集合
	private ArrayList<FMExternalModel> models = new ArrayList<FMExternalModel>();
	
	protected FMExternalModelLayer(FMMap map, long handle, int groupId) {
		super(map, handle);
		this.groupId = groupId;
	}
	
	protected static FMExternalModelLayer getFMExternalModelLayer(FMMap map, int groupId) {
		// The native side returns handle 0 when the group has no such layer, and that becomes null
		// here.
		long layerHandle = JniModelLayer.getFMExternalModelLayer(map.getViewHandle(), groupId);
		if (layerHandle == 0)
			return null;
		return new FMExternalModelLayer(map, layerHandle, groupId);
	}
	/**
	 * 移除所有的地表模型
	 */
	@Override
	public void removeAll() {
		// Only the Java-side list is emptied; no native call is made.
		models.clear();
	}
	
	/**
	 *@param gesture 触摸的方式 是点击还是长按
	 *@param touchInfo 触摸对象信息
	 *@param e1 触摸事件
	 *@param e2
	 *@param distanceX
	 *@param distanceY
	 *@param velocityX
	 *@param velocityY
	 * 触摸地表模型的回调方法
	 * 
	 */
	@Override
	public boolean onGesture(FMGesture gesture, Object touchInfo, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, float velocityX, float velocityY) {

		if (listener == null) return false;
                //类型转换  
		FMNode anyNode = (FMNode) touchInfo;
		// touchInfo must be an FMNode or the cast throws; the node is given this layer's map
		// before the listener sees it.
		anyNode.setFMMap(map);
                //触摸类型为点击
		if (gesture == FMGesture.SINGLETAP) {
			return listener.onClick(anyNode);
                //触摸类型为长按
		} else if (gesture == FMGesture.LONGPRESS) {
			return listener.onLongPress(anyNode);
		} else {
			// Gestures other than tap and long press are reported as not handled.
			return false;
		}
	}
}
