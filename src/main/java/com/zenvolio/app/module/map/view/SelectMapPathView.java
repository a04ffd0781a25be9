package com.zenvolio.app.module.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zenvolio.app.R;

/**
 * The menu over the map for starting a track: automatic (text entry) or by markers (video entry).
 * Hidden until {@link #show()}.
 */
public class SelectMapPathView extends FrameLayout {

    public interface ItemClick {
        /** 自动轨迹: record automatically. */
        void onTextClick();

        /** 标记轨迹: record by markers. */
        void onVideoClick();
    }

    private ItemClick itemClick;

    public SelectMapPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_select_map_path, this, true);
        setVisibility(GONE);
        findViewById(R.id.select_auto_path).setOnClickListener(v -> {
            dismiss();
            if (itemClick != null) {
                itemClick.onTextClick();
            }
        });
        findViewById(R.id.select_marker_path).setOnClickListener(v -> {
            dismiss();
            if (itemClick != null) {
                itemClick.onVideoClick();
            }
        });
    }

    public void setOnItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }
}
