package com.norbetor.android.map.event;

/**
 * 相机变化监听器
 * <p>
 * 相机视角变化监听器，目前没有声明方法
 */
public interface OnFMCameraChangedListener {
}
