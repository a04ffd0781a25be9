/*
 * Builds paths under the live recorder temp directory, keyed by video id.
 */
package com.zenvolio.core.video.live;

import com.zenvolio.core.config.FileSaveDir;

import java.io.File;

public class LiveUtils {


    /**
     * No separator is added, so videoId 42 gives the temp root followed by cover42.
     */
    public static String createCoverTempPath(String videoId){
        return FileSaveDir.SAVE_TEMP_LIVE_RECORDER+"cover"+videoId;
    }

    /**
     * 不存在则创建
     */
    public static String createTsDir( String videoId){
        // Repeated calls for one id are harmless; the directory is created only if absent.
        String tsDir=FileSaveDir.SAVE_TEMP_LIVE_RECORDER+videoId+"/";
        new File(tsDir).mkdirs();
        return tsDir;
    }

}
