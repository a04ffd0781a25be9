package com.norbetor.android.map.geometry;

import android.os.Bundle;

/**
 * 地图引擎中的几何对象，目前主要扩展了{@link FMMapCoord }、{@link FMScreenCoord}
 * <p>
 * FMGeometry 提供了用于设置数据的辅助类mBundle
 */
public abstract class FMGeometry implements Cloneable  {
	/**
	 * Null unless set. FMScreenCoord.clone copies it only when present.
	 */
	protected Bundle mBundle = null;
	
        //无参构造方法
	protected FMGeometry() {}
}
