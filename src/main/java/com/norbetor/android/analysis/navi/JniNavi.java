package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * native bindings of the navigation kernel.
 *
 */
class JniNavi {
	/**
	 * initialize navi data.
	 * @param naviPath the path of navi
	 * @return handle array
	 */
	public static native long[] initDIJ(String naviPath);
	
	/**
	 * The handles are native pointers held as long. Pass only live ones, never values after
	 * closeRC.
	 */
	public static native FMMapCoord pathConstraint(long naviHandle, int startGroup, FMMapCoord coord, FMMapCoord preCoord);
	
	/**
	 * num is passed alongside the coord list rather than taken from it, so keep the two
	 * consistent.
	 */
	public static native double[] naviConstraint(long naviHandle, ArrayList<FMMapCoord> coord, int num, FMMapCoord scope, FMMapCoord pre);
	
	/**
	 * 计算跨层线
	 */
	public static native int calcuMixRouteEx(long routeHandle, long naviHandle, int mode, 
			FMMapCoord startPoint, int startGroupId, FMMapCoord endPoint,int endGroupId, int groupCount);
	
	/**
	 * get navi results
	 */
	public static native ArrayList<Object> getNaviResults(long routeHandle, long naviHandle);
	
	/**
	 * Both handles must come from the same initialized navigation data as in getNaviResults.
	 */
	public static native int[] getNaviGroups(long routeHandle, long naviHandle);
	
	/**
	 * get the length of path
	 */
	public static native double getRouteLengthEx(long routeHandle, long naviHandle);
	
	/**
	 * mapId and layer pick where the path is shown; the handles follow the same rules as the other
	 * calls.
	 */
	public static native void showAllPath(long routeHandle, String mapId, long naviHandle, int layer);
	
	/**
	 * close data handle
	 * @param routeHandle
	 * @param naviHandle
	 * @param resultHandle
	 */
	public static native void closeRC(long routeHandle, long naviHandle, long resultHandle);
	
	/**
	 * 根据定位更新导航线
	 */
	public static native void updateNaviLineByLocation(long[] handle, int layer ,FMMapCoord coord, int groupId, boolean routeFlag, boolean drivingMode);

}
