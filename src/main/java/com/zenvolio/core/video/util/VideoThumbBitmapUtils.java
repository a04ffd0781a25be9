package com.zenvolio.core.video.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * A frame of a local video as its thumbnail.
 */
public class VideoThumbBitmapUtils {

    /** @param kind MediaStore's MINI_KIND or MICRO_KIND */
    public static Bitmap getVideoThumbnail(String videoPath, int kind) {
        return ThumbnailUtils.createVideoThumbnail(videoPath, kind);
    }

    /** The thumbnail scaled to the given size; null when the video has none. */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = getVideoThumbnail(videoPath, kind);
        return bitmap == null ? null
                : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
