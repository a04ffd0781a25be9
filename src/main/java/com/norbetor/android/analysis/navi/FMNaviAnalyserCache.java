package com.norbetor.android.analysis.navi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * caching the resource file handle created from resource file,
 * the cache is unique
 *
 */
public class FMNaviAnalyserCache {

	/**
	 * the only instance of cache
	 */
	private static volatile FMNaviAnalyserCache instance;
	
	/**
	 * cache of handle
	 */
	private HashMap<String, FMNaviAnalyser> analysers = new HashMap<String, FMNaviAnalyser>();
	
	FMNaviAnalyserCache() {
		
	}
	
	/**
	 * The shared cache is created lazily on first request.
	 */
	public static FMNaviAnalyserCache getFMNaviAnalyserCache() {
		if (instance == null) {
			synchronized (FMNaviAnalyserCache.class) {
				if (instance == null)
					instance = new FMNaviAnalyserCache();
			}
		}
		return instance;
	}
	
	/**
	 * release the data according to mapId
	 * @param mapId
	 */
	public void release(String mapId) {
		// The entry leaves the map before release, so an unknown mapId does nothing.
		FMNaviAnalyser analyser = analysers.remove(mapId);
		if (analyser != null)
			analyser.release();
	}
	
	/**
	 * clear the cache
	 */
	public void clear() {
		// Removing through the iterator empties the map while it is being walked, without
		// ConcurrentModificationException.
		Iterator<Map.Entry<String, FMNaviAnalyser>> iter = analysers.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry<String, FMNaviAnalyser> entry = iter.next();
			entry.getValue().release();
			iter.remove();
		}
	}
	
}
