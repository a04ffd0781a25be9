package com.zenvolio.app.view.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label on a rounded, filled background (half-height corners) in the colour set as its
 * {@code android:background}.
 */
public class RoundCornerTextView extends TextView {

    private final GradientDrawable shape = new GradientDrawable();

    public RoundCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() instanceof ColorDrawable) {
            shape.setColor(((ColorDrawable) getBackground()).getColor());
        }
        setBackground(shape);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shape.setCornerRadius(h / 2f);
    }
}
