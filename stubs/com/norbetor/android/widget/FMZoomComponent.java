/*
 * Stand-in for the indoor-map SDK's zoom control (its engine is not available): "+" above "-".
 */
package com.norbetor.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FMZoomComponent extends LinearLayout {

    public interface OnFMZoomComponentListener {

        void onZoomIn(View v);

        void onZoomOut(View v);
    }

    private OnFMZoomComponentListener listener;

    public FMZoomComponent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(button("+", v -> {
            if (listener != null) {
                listener.onZoomIn(v);
            }
        }));
        addView(button("-", v -> {
            if (listener != null) {
                listener.onZoomOut(v);
            }
        }));
    }

    private TextView button(String text, OnClickListener onClick) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setOnClickListener(onClick);
        return view;
    }

    public void setOnFMZoomComponentListener(OnFMZoomComponentListener listener) {
        this.listener = listener;
    }
}
