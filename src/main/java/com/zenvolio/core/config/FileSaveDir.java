package com.zenvolio.core.config;

import android.os.Environment;

/**
 * Folders the app saves files into. Each ends with '/'.
 */
public class FileSaveDir {

    /** Pictures the user saves (share cards, pages' photos): the shared Pictures folder. */
    public static final String SAVE_IMAGE = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zenvolio/";
}
