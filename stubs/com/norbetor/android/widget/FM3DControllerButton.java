/*
 * Stand-in for the indoor-map SDK's 2D/3D button (its engine is not available): selected means
 * 3D, and it shows the mode it is in.
 */
package com.norbetor.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class FM3DControllerButton extends TextView {

    public FM3DControllerButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setText("2D");
    }

    public void initState(boolean is3D) {
        setSelected(is3D);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setText(selected ? "3D" : "2D");
    }
}
