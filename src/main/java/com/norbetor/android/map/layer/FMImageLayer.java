package com.norbetor.android.map.layer;

import android.view.MotionEvent;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGesture;
import com.norbetor.android.map.marker.FMImageMarker;

import java.util.ArrayList;

/**
 * {@link FMImageLayer} 是图标图层，简称图片图层
 * <p>
 * 包含所有 {@link FMImageMarker} 的图层
 * <p>
 * 图标图层可以通过{@link FMLayerProxy#createFMImageLayer(int)}构造
 * {@code FMImageLayer} 用来放置上图 {@link FMImageMarker}，
 * 最小显示单元为：{@code FMImageMarker}
 */

public final class FMImageLayer extends FMLayer {

	// Marker集合--存储 FMImageMarker 对象
	private ArrayList<FMImageMarker> markers = new ArrayList<>();

	// 以所属地图和分组id构造，图层句柄初始为0
	// 调用 FMLayer.构造方法
	public FMImageLayer(FMMap map, int groupId) {
		// Handle stays 0 until setLayerHandle. Until then markers live only in the Java list.
		super(map, 0);
		this.groupId = groupId;
	}

	/**
	 * The handle is volatile, so GL tasks spinning in checkLayer see this write.
	 */
	protected void setLayerHandle(long handle) {
		this.handle = handle;
	}

	/**
	 * 添加单个图标标注
	 * <p>
	 * 先加入 marker 参数
	 * <p>
	 * 再调用 addMarker(arrayList) 方法
	 * <p>
	 * 调用indexOfMarker方法，返回已添加markers中第一个指定符合marker的下标
	 * @param marker 指定标注对象
	 * @return 返回 arrayList 的下标
	 */
	public int addMarker(FMImageMarker marker) {
		// Null adds nothing and returns -1.
		if (marker == null) {
			return -1;
		}

		ArrayList<FMImageMarker> list = new ArrayList<FMImageMarker>();
		list.add(marker);
		addMarker(list);

		// Matches by identity, so a marker added twice returns its first index.
		return indexOfMarker(marker);
	}

	/**
	 * 添加图标标注 {@link FMImageMarker}
	 * <p>
	 * 遍历传入的集合，设置所属group的Id，设置相应地图
	 * <p>
	 * 图层句柄为 0 时清空传入集合并直接返回，否则往GL线程添加任务。
	 * @param newMarkers 传入的图标标注集合
	 */
	public void addMarker(ArrayList<FMImageMarker> newMarkers) {
		// Every marker gets this layer's group and map and joins the list, even when no native
		// layer exists yet.
		for (FMImageMarker marker : newMarkers) {
                        //设置所属group的Id
			marker.setGroupId(groupId);
                        //设置相应地图
			marker.setFMMap(map);
			markers.add(marker);
		}

		// With no native layer the caller's list is emptied and nothing reaches native code.
		if(handle == 0) {
			newMarkers.clear();
			return;
		}

		// The native add runs later on the GL thread and reads newMarkers then. The caller's list
		// is cleared only after that.
		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				// Blocks the GL task until the handle is non-zero.
				checkLayer();
				JniImageMarkerLayer.addImageMarkersWithImages(handle, newMarkers);
				newMarkers.clear();
			}
			
		});
	
		// Requests a redraw after queuing the add.
		map.updateMap();
	}

	/**
	 * 移除所有已添加的图标 Marker
	 */
	@Override
	public void removeAll() {
		// An empty layer queues no GL task and no redraw.
		if (markers.isEmpty()) {
			return;
		}

		markers.clear();

		map.batchExecuteInGLThread(new Runnable() {

			@Override
			public void run() {
				checkLayer();
				JniImageMarkerLayer.removeAll(handle);
			}
			
		});

		map.updateMap();
	}

	public ArrayList<FMImageMarker> getAll() {
		// Returns the live list, so changes to it change this layer.
		return markers;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FMImageLayer) {
			return this.handle == ((FMImageLayer) obj).getLayerHandle();
		}
		return false;
	}

	/**
	 * 手势操作
	 * <p>
	 * 判断监听器是否为空。为空返回 false
	 * <p>
	 * 根据点击marker的句柄找到相应marker
	 * <p>
	 * 判断是点击、长按、还是其它手势。相应回调是点击marker回调，还是长按marker回调。都不是，返回false
	 * @param gesture
	 * @param touchInfo
	 * @param e1
	 * @param e2
	 * @param distanceX
	 * @param distanceY
	 * @param velocityX
	 * @param velocityY
	 */
	@Override
	public boolean onGesture(FMGesture gesture, Object touchInfo, MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, float velocityX, float velocityY) {

		if (listener == null) {
			return false;
		}

		// touchInfo must be an FMImageMarker. Its handle finds the instance this layer holds, so
		// the listener gets the added object. That is null if no held marker matches.
		FMImageMarker anyMarker = (FMImageMarker) touchInfo;
		long markerHandle = anyMarker.getHandle();
                // 找到目标 markerHandle 的 marker 对象
		FMImageMarker marker = findMarkerByHandle(markerHandle);

		if (gesture == FMGesture.SINGLETAP) {
			return listener.onClick(marker);
		} else if (gesture == FMGesture.LONGPRESS) {
			return listener.onLongPress(marker);
		}
		return false;
	}

	/**
	 * 遍历markers数组，判断 markerHandle 与 markers 中对象的句柄是否一致
	 * @param markerHandle 触点获取到的 marker 的句柄值
	 * @return 找到相应的 marker
	 */
	private FMImageMarker findMarkerByHandle(long markerHandle) {
		for (FMImageMarker iM : markers) {
			if (iM.getHandle() == markerHandle)
				return iM;
		}
		return null;
	}

	/**
	 * 返回已添加markers中第一个指定符合nodeMarker的下标的值
	 * <p>
	 *
	 */
	private int indexOfMarker(FMImageMarker nodeMarker) {
		int count = markers.size();
		for (int i = 0; i < count; i++) {
			if (nodeMarker == markers.get(i))
				return i;
		}

		return -1;
	}
}
