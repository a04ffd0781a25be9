package com.zenvolio.core.image.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops a picture to a circle as wide as the smaller side of the target, filled from its centre.
 */
public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    /**
     * Public so that a loaded bitmap can be cropped directly, outside a Glide request.
     */
    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(outWidth, outHeight);
        Bitmap result = TransformationUtils.obtain(pool, size, size);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f,
                TransformationUtils.centerCropPaint(toTransform, size, size));
        return result;
    }

    @Override
    public String getId() {
        return "com.zenvolio.core.image.glide.transformation.CircleCropTransformation";
    }
}
