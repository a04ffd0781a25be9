/*
 * A Glide bitmap transformation that fills an outWidth x outHeight bitmap from the centre of the
 * source, scaled to cover it, and rounds the chosen corners with radius pixels. The output bitmap
 * comes from Glide's pool when the pool has one, and the painted area is a rounded-rectangle path.
 * cornerType picks TOP, LEFT or, by default, all four corners.
 */
package com.zenvolio.core.image.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Fills the target size from the picture's centre and rounds the corners that cornerType names
 * (all by default) with radius pixels.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private final int radius;
    private final TransformationUtils.CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius) {
        // This takes the bitmap pool from the Glide instance for the context.
        this(Glide.get(context).getBitmapPool(), radius);
    }

    public RoundedCornersTransformation(BitmapPool pool, int radius) {
        this(pool, radius, TransformationUtils.CornerType.ALL);
    }

    public RoundedCornersTransformation(BitmapPool pool, int radius, TransformationUtils.CornerType cornerType) {
        super(pool);
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = TransformationUtils.obtain(pool, outWidth, outHeight);
        float r = radius;
        float[] radii;
        // The radii array holds an x and a y radius for each corner in the order top-left,
        // top-right, bottom-right, bottom-left. TOP rounds the first two corners and LEFT rounds
        // the first and the last, while ALL falls to the default branch.
        switch (cornerType) {
            case TOP:
                radii = new float[]{r, r, r, r, 0, 0, 0, 0};
                break;
            case LEFT:
                radii = new float[]{r, r, 0, 0, 0, 0, r, r};
                break;
            default:
                radii = new float[]{r, r, r, r, r, r, r, r};
                break;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, outWidth, outHeight), radii, Path.Direction.CW);
        // Only the inside of the path is painted; obtain gives a transparent bitmap, so the
        // cut-off corners stay clear.
        new Canvas(result).drawPath(path, TransformationUtils.centerCropPaint(toTransform, outWidth, outHeight));
        return result;
    }

    @Override
    public String getId() {
        // The id carries radius and cornerType, so Glide caches the result of each setting apart
        // from the others.
        return "com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation(radius=" + radius
                + ", cornerType=" + cornerType + ")";
    }
}
