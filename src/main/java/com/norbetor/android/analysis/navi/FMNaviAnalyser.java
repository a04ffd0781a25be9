package com.norbetor.android.analysis.navi;

import com.norbetor.android.utils.FMLog;

import java.util.ArrayList;

/**
 * This class is for suiting the need of system api, please 
 * don't instantiate it.
 *
 */
public class FMNaviAnalyser {

	/**
	 * the data pointer by JNI
	 */
	private long naviHandle;

	private long routeHandle;
	
	private long resultHandle;
	
	private ArrayList<Object> pendingObjects;
	
	private ArrayList<Object> results;
	
	private NaviBuffers buffers;
	
	/**
	 * release
	 */
	public void release() {
		// The Java-side lists are cleared on every call, even when the native data is already
		// released.
		pendingObjects.clear();
		results.clear();
		buffers.clearAll();
		// Native close runs only while the navi handle and at least one other handle are nonzero.
		// Zeroing them afterwards makes a second call only log.
		if (naviHandle == 0 || (routeHandle == 0 && resultHandle == 0)) {
			FMLog.i("FMNaviAnalyser#release", "already released...");
			return;
		}
		
		JniNavi.closeRC(routeHandle, naviHandle, resultHandle);
		routeHandle = 0;
		naviHandle = 0;
		resultHandle = 0;
	}

}
