package com.norbetor.android.map.layer;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.event.FMGestureHandler;
import com.norbetor.android.map.event.OnFMNodeListener;

/**
 * FMLayer类为图层的抽象类
 * <p>标注图层可以通过 {@link FMLayerProxy#getFMLabelLayer(int)} 获取
 * <p>地表模型图层可以通过 {@link FMLayerProxy#getFMExternalModelLayer(int)} 获取
 * <p>图标图层可以通过 {@link FMLayerProxy#createFMImageLayer(int)}  构造
 */
public abstract class FMLayer implements FMGestureHandler {
	/**
	 * Volatile so a handle set on one thread is seen by GL-thread tasks waiting in checkLayer.
	 */
	protected volatile long handle = 0;
	/**
	 * -1 until a subclass sets it. FMLayerProxy keeps the line layer under group -1.
	 */
	protected int groupId = -1;
	protected final FMMap map;
	protected OnFMNodeListener listener = null;
	protected boolean isVisible = true;
        //构造方法
	protected FMLayer(FMMap map, long handle) {
		this.map = map;
		this.handle = handle;
	}
	
	/**
	 * @return 图层句柄
	 */
	public final long getLayerHandle() {
		return handle;
	}
	
	/**
	 * @return 所属group id
	 */
	public final int getLayerGroupId() {
		return groupId;
	}
	
	/**
	 * 设置图层显示或隐藏
	 * <p>
	 * @param isVisible 图层是否显示，为{@code boolean}值
	 */
	public final void setVisible(final boolean isVisible) {
                //判断当前handle是否不为0
		if (handle != 0) {
                //往GL线程抛出任务 设置可见性
			map.batchExecuteInGLThread(new Runnable() {
				@Override
				public void run() {
					// The native call takes 1 or 0, not a boolean.
					int visible = isVisible ? 1 : 0;
					JniLayer.setVisible(handle, visible);
				}
			});
		}
		// Stored even when handle is 0, so isVisible can report it later.
		this.isVisible = isVisible;
	}
	
	/**
	 * @return boolean 图层是否显示，为{@code boolean}值
	 */
	public final boolean isVisible() {
		// The stored flag answers: the native flag follows it only once the queued GL task has run.
		return isVisible;
	}
	
	/**
	 * 获取事件监听器
	 * <p>
	 * @return 返回事件监听器{@link OnFMNodeListener}
	 */
	public final OnFMNodeListener getOnFMNodeListener() {
		return listener;
	}

	/**
	 * @param obj 判断是否与当前图层相等
	 * @return boolean 是否相等，利用handle值匹配判断
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FMLayer) {
			// Compares only handles, so two layers both at handle 0 compare equal.
			return this.handle == ((FMLayer) obj).handle;
		}
		return false;
	}
	
	/**
	 * 等待图层句柄可用
	 */
	protected final void checkLayer() {
		// Spins without sleeping until another thread sets the handle. It depends on handle being
		// volatile.
		while(handle == 0) {
		}
	}

	/**
	 * 清除所有
	 */
	public void removeAll() {};
}
