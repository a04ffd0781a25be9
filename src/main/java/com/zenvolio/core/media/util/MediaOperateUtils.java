/*
 * Inflates a bottom popup menu with five add-remark entries and a cancel entry, and shows it at
 * once. Each entry first dismisses the popup and then calls the matching listener method; the
 * caller gets the open window back.
 */
package com.zenvolio.core.media.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvolio.core.R;

/**
 * The menu that adds a remark to a marker: image, audio, video, text or business.
 */
public class MediaOperateUtils {

    /**
     * One method fires per tap on an entry; the cancel entry fires none.
     */
    public interface SelectAddMakerListener {
        void addImageListener();

        void addAudioListener();

        void addVideoListener();

        void addTextListener();

        void addBusinessListener();
    }

    /** Shows the menu at the bottom of the parent's window; an entry closes it and tells the listener. */
    public static PopupWindow initPopupWindow(LayoutInflater inflater, View parent, final SelectAddMakerListener listener) {
        View contentView = inflater.inflate(R.layout.popup_add_maker, null);
        // Full width and content height; the last argument makes the popup focusable, so it takes
        // back presses and can close on taps outside it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The non-null background, here fully transparent, is what lets the focusable popup
        // dismiss on outside touches on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.add_maker_image).setOnClickListener(v -> {
            // Dismissing before the callback means a screen or popup the listener opens does not
            // appear under this menu.
            popupWindow.dismiss();
            listener.addImageListener();
        });
        contentView.findViewById(R.id.add_maker_audio).setOnClickListener(v -> {
            popupWindow.dismiss();
            listener.addAudioListener();
        });
        contentView.findViewById(R.id.add_maker_video).setOnClickListener(v -> {
            popupWindow.dismiss();
            listener.addVideoListener();
        });
        contentView.findViewById(R.id.add_maker_text).setOnClickListener(v -> {
            popupWindow.dismiss();
            listener.addTextListener();
        });
        contentView.findViewById(R.id.add_maker_business).setOnClickListener(v -> {
            popupWindow.dismiss();
            listener.addBusinessListener();
        });
        contentView.findViewById(R.id.add_maker_cancel).setOnClickListener(v -> popupWindow.dismiss());
        // Shown at once against the parent's window, so parent must already be attached to a
        // window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return popupWindow;
    }
}
