package com.norbetor.android.analysis.search;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * caching the resource file handle created from resource file,
 * the cache is unique
 *
 */
public class FMSearchAnalyserCache {

	/**
	 * the only instance of cache
	 */
	private static volatile FMSearchAnalyserCache instance;
	
	/**
	 * cache of handle
	 */
	private HashMap<String, FMSearchAnalyser> analysers = new HashMap<String, FMSearchAnalyser>();
	
	FMSearchAnalyserCache() {
		
	}
	
	/**
	 * The shared cache is created lazily on first request.
	 */
	public static FMSearchAnalyserCache getFMSearchAnalyserCache() {
		if (instance == null) {
			synchronized (FMSearchAnalyserCache.class) {
				if (instance == null) {
					instance = new FMSearchAnalyserCache();
				}
			}
		}
		return instance;
	}
	
	/**
	 * cache Analyser
	 * @param analyser 
	 */
	void cacheAnalyser(FMSearchAnalyser analyser) {
		// Keyed by mapId; put replaces any earlier entry for the same mapId.
		instance.analysers.put(analyser.getMapId(), analyser);
	}
	
	/**
	 * get analyser according to mapId
	 * @param mapId
	 */
	public FMSearchAnalyser get(String mapId) {
		// Returns null when nothing is cached for mapId.
		return instance.analysers.get(mapId);
	}
	
	/**
	 * release the data according to mapId
	 * @param mapId
	 */
	public void release(String mapId) {
		// Removed before release, so the map never holds an analyser being closed. An unknown
		// mapId does nothing.
		FMSearchAnalyser analyser = analysers.remove(mapId);
		if (analyser != null)
			analyser.release();
	}
	
	/**
	 * clear the cache
	 */
	public void clear() {
		// Removing through the iterator lets each analyser be released while the map is walked,
		// without ConcurrentModificationException.
		Iterator<Map.Entry<String, FMSearchAnalyser>> iter = analysers.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry<String, FMSearchAnalyser> entry = iter.next();
			entry.getValue().release();
			iter.remove();
		}
	}
	
}
