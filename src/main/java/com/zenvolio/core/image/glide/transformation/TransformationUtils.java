package com.zenvolio.core.image.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * What the transformations here share: the corner choice and the centre-crop fill.
 */
public final class TransformationUtils {

    /** Which corners RoundedCornersTransformation rounds. */
    public enum CornerType {
        ALL,
        /** Top-left and top-right. */
        TOP,
        /** Top-left and bottom-left. */
        LEFT
    }

    private TransformationUtils() {
    }

    /** A blank ARGB_8888 bitmap of width x height, from the pool when it has one. */
    static Bitmap obtain(BitmapPool pool, int width, int height) {
        Bitmap bitmap = pool == null ? null : pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        return bitmap;
    }

    /** A paint filling a width x height area with source, scaled to cover it and centred. */
    static Paint centerCropPaint(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        return paint;
    }
}
