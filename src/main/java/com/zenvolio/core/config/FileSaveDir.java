package com.zenvolio.core.config;

import android.os.Environment;

/**
 * Folders the app writes its files to; each ends with '/'.
 */
public class FileSaveDir {

    /** Temporary files of the live recorder (covers, stream segments). */
    public static final String SAVE_TEMP_LIVE_RECORDER =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/zenvolio/temp/live/";

    /** Pictures the user saves (share cards, pages' photos): the shared Pictures folder. */
    public static final String SAVE_IMAGE = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zenvolio/";
}
