package com.zenvolio.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView showing its picture in a circle, with an optional ring (setBorderColor) and an
 * optional badge in the bottom-right corner (setDrawableRightBottomResource). Without a
 * scaleType in the layout it crops to the centre.
 */
public class CircleImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final float borderWidth;
    private int borderColor = Color.TRANSPARENT;
    private Drawable rightBottomDrawable;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * Draws a 2dp ring of color around the picture; a transparent color (the default) draws none.
     */
    public void setBorderColor(int color) {
        if (borderColor != color) {
            borderColor = color;
            invalidate();
        }
    }

    /**
     * Shows the drawable resId as a badge over the bottom-right of the circle, a third of the
     * view wide; 0 removes it.
     */
    public void setDrawableRightBottomResource(int resId) {
        rightBottomDrawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float cx = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(width - getPaddingLeft() - getPaddingRight(),
                height - getPaddingTop() - getPaddingBottom()) / 2f;
        boolean hasBorder = Color.alpha(borderColor) != 0;
        float imageRadius = hasBorder ? radius - borderWidth : radius;

        // The picture goes into a layer, and everything outside the circle is erased from it.
        int layer = Build.VERSION.SDK_INT >= 21
                ? canvas.saveLayer(0, 0, width, height, null)
                : canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.addCircle(cx, cy, Math.max(imageRadius, 0), Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(layer);

        if (hasBorder) {
            borderPaint.setColor(borderColor);
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
        if (rightBottomDrawable != null) {
            int size = (int) (radius * 2 / 3);
            int right = (int) (cx + radius);
            int bottom = (int) (cy + radius);
            rightBottomDrawable.setBounds(right - size, bottom - size, right, bottom);
            rightBottomDrawable.draw(canvas);
        }
    }
}
