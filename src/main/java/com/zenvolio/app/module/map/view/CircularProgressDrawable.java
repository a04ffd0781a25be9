/*
 * Draws a ring of fixed colour, 8 px thick, inside the drawable's bounds; alpha and colour filter
 * are passed to the single paint it draws with.
 */
package com.zenvolio.app.module.map.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring round its bounds (the only use, a field of MapRunActivity, is never set).
 */
public class CircularProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(0xFFF9C325);
    }

    @Override
    public void draw(Canvas canvas) {
        // Insetting by half the stroke keeps the centred stroke inside the bounds: bounds 100 px
        // wide give a 92 px oval, and its stroke spans 0 to 100.
        RectF oval = new RectF(getBounds());
        oval.inset(paint.getStrokeWidth() / 2, paint.getStrokeWidth() / 2);
        canvas.drawOval(oval, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the ring leaves its centre and corners unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
