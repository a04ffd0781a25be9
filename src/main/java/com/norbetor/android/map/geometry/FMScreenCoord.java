package com.norbetor.android.map.geometry;

import android.os.Bundle;

import java.io.Serializable;

/**
 * {@code FMScreenCoord} 是屏幕通用数据类。
 * <p>
 * 该类定义了一个屏幕坐标点。
 * <p>点(x, y) 确定一个唯一的屏幕坐标。
 *
 */
public class FMScreenCoord extends FMGeometry implements Serializable {

	public float x = 0f;
	public float y = 0f;
	/**
	 * Copied by clone but left out of toString.
	 */
	public float z = 0f;

	/*
	 * 默认点(0, 0) 坐标系原点
	 */
	public FMScreenCoord() {
		super();
	}

	/**
	 * {@code FMScreenCoord} 构造函数
	 * 
	 * @param x
	 *            屏幕坐标x
	 * @param y
	 *            屏幕坐标y
	 */
	public FMScreenCoord(float x, float y) {
		super();
		this.x = x;
		this.y = y;
	}

	/**
	 * FMScreenCoord 返回由x,y坐标组成的字符串
	 * 
	 */
	@Override
	public String toString() {
		// Only x and y, e.g. "1.5,2.0".
		return x + "," + y;
	}

	/**
	 * 返回一个 FMScreenCoord 对象克隆
	 * <p>对该实例进行复制,包括属性mBundle
	 */
	@Override
	public FMScreenCoord clone() {
		FMScreenCoord clone = null;
		try {
			// super.clone copies fields shallowly. The Bundle is then replaced with its own copy,
			// so clones never share it.
			clone = (FMScreenCoord) super.clone();
			
			clone.x = x;
			clone.y = y;
			clone.z = z;
			if (mBundle != null)
				clone.mBundle = new Bundle(mBundle);
		} catch (CloneNotSupportedException e) {
			// Cannot occur, since FMGeometry implements Cloneable. If it did, null is returned.
			e.printStackTrace();
		}
		
		return clone;
	}
}
