/*
 * Keeps three lists of navigation data per analyser, emptied together by clearAll when
 * FMNaviAnalyser is released, plus angle constants and an up vector computed once at class load.
 */
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.utils.FMMath;

import java.util.ArrayList;

class NaviBuffers {
	
	/**
	 * cosines of reference angles
	 */
	private static final float cosAngle15 = (float) Math.cos(FMMath.degreeToRad(15.0));
	private static final float cosAngle10 = (float) Math.cos(FMMath.degreeToRad(10.0));
	private static final float cosAngle80 = (float) Math.cos(FMMath.degreeToRad(80.0));
	/**
	 * The 22 and 67 names hold cosines of 22.5 and 67.5 degrees, converted to radians before
	 * Math.cos.
	 */
	private static final float cosAngle22 = (float) Math.cos(FMMath.degreeToRad(22.5));
	private static final float cosAngle67 = (float) Math.cos(FMMath.degreeToRad(67.5));
	
	/**
	 * vector
	 */
	private final static FMMapCoord upVector = new FMMapCoord(0.0, 1.0, 0.0);
	
	private ArrayList<Object> routeList = new ArrayList<Object>();
	
	private ArrayList<Object> pathList = new ArrayList<Object>();
	
	private ArrayList<Object> groupList = new ArrayList<Object>();
	
	/**
	 * clear all data
	 */
	public void clearAll() {
		pathList.clear();
		routeList.clear();
		groupList.clear();
	}

}
