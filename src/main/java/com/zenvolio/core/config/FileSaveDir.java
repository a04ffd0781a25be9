package com.zenvolio.core.config;

import android.os.Environment;

/**
 * Folders the app writes its files to; each ends with '/'.
 */
public class FileSaveDir {

    /** Temporary files of the live recorder (covers, stream segments). */
    public static final String SAVE_TEMP_LIVE_RECORDER =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/zenvolio/temp/live/";
}
