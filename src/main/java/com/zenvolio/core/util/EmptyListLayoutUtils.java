package com.zenvolio.core.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * The view a list shows when it is empty.
 */
public class EmptyListLayoutUtils {

    /** A centred picture with a line of text below it, filling its parent. */
    public static View getEmptyView(LayoutInflater inflater, int drawableRes, String text) {
        View view = inflater.inflate(R.layout.layout_empty_list, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ImageView) view.findViewById(R.id.empty_list_image)).setImageResource(drawableRes);
        ((TextView) view.findViewById(R.id.empty_list_text)).setText(text);
        return view;
    }
}
