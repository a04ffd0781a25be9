package com.norbetor.android.analysis.search;

import com.norbetor.android.FMMapSDK;
import com.norbetor.android.exception.FMObjectException;
import com.norbetor.android.utils.FMFileUtils;
import com.norbetor.android.utils.FMLog;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * This class is for suiting the need of system api, please 
 * don't instantiate it.
 *
 */
public class FMSearchAnalyser {
	/**
	 * data handle
	 */
	private volatile long handle = 0l;
	/**
	 * cache mapId
	 */
	private String mapId = "";
	/**
	 * constructor
	 * @param dataPath 
	 * @throws FMObjectException
	 */
	FMSearchAnalyser(String dataPath) throws FMObjectException {
		// FMMapSDK.init must have run first, or key and sign carry null. sign is the SHA1 text
		// with the package name appended, e.g. "AB:CD…com.example.app".
		String sdkKey = FMMapSDK.getSDKKey();
		String sign = FMMapSDK.getSha1Value() + FMMapSDK.getPackageName();
		// A zero handle means native setup failed. Throwing here means no analyser is ever built
		// with a zero handle.
		handle = JniSearch.initRC(dataPath, sdkKey, sign, 1);
		if (handle == 0) {
			throw new FMObjectException(FMSearchAnalyser.class, "fail to initialise the resource...");
		}
		// The mapId is derived from the path and becomes this analyser's cache key.
		mapId = FMFileUtils.getFMapId(dataPath);		
	}
	
	/**
	 * Generate the analyser according to map path
	 * @param dataPath 
	 * @throws FMObjectException
	 * @throws FileNotFoundException 
	 */
	public static synchronized FMSearchAnalyser getFMSearchAnalyserByPath(String dataPath) 
			throws FileNotFoundException, FMObjectException {
		
		// The file must exist before the cache is consulted.
		if (!(new File(dataPath)).exists()) {
			throw new FileNotFoundException("can't find the map...");
		}
		
		FMSearchAnalyser analyser = 
				FMSearchAnalyserCache.getFMSearchAnalyserCache().get(FMFileUtils.getFMapId(dataPath));
		// A cached analyser is reused only while its handle is nonzero. A released one is rebuilt,
		// and its cache entry is replaced under the same mapId.
		if (analyser != null && analyser.handle != 0l) {
			return analyser;
		}
		
		analyser = new FMSearchAnalyser(dataPath);
		FMSearchAnalyserCache.getFMSearchAnalyserCache().cacheAnalyser(analyser);
		return analyser;
	}
	
	/**
	 * get current mapId
	 */
	public String getMapId() {
		return this.mapId;
	}
	
	/**
	 * get the data handle of search results
	 */
	public long getDBHandle() {
		return handle;
	}
	
	/**
	 * release the data
	 */
	public void release() {
		// handle is volatile, so a release on one thread is seen by the handle check in
		// getFMSearchAnalyserByPath. Repeat calls only log.
		if (handle == 0l) {
			FMLog.i("FMSearchAnalyser#release", "already released...");
			return;
		}
		JniSearch.closeRC(handle);
		handle = 0l;
	}
}
