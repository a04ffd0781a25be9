package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * A message dialog: an optional head, the message (the "title") and a row of buttons added one by
 * one. create builds and shows it at once; the buttons do not dismiss it by themselves.
 */
public class TextDialog {

    private Dialog dialog;
    private TextView headTv;
    private TextView titleTv;
    private LinearLayout buttonLl;

    /**
     * Builds the dialog and shows it; the setters may follow.
     */
    public TextDialog create(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_text);
        headTv = (TextView) dialog.findViewById(R.id.dialog_head_tv);
        titleTv = (TextView) dialog.findViewById(R.id.dialog_title_tv);
        buttonLl = (LinearLayout) dialog.findViewById(R.id.dialog_button_ll);
        dialog.show();
        fitWidth(dialog);
        return this;
    }

    /**
     * The message in the middle of the dialog.
     */
    public TextDialog setTitle(String title) {
        titleTv.setText(title);
        return this;
    }

    /**
     * A bold line above the message; hidden until set.
     */
    public void setHead(String head) {
        headTv.setText(head);
        headTv.setVisibility(View.VISIBLE);
    }

    public TextDialog addButton(String text, View.OnClickListener listener) {
        return addButton(text, listener, dialog.getContext().getResources().getColor(R.color.core_dialog_button));
    }

    /**
     * Adds a button at the right end of the row, sharing the width with the ones before it.
     */
    public TextDialog addButton(String text, View.OnClickListener listener, int textColor) {
        Context context = dialog.getContext();
        if (buttonLl.getChildCount() > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.core_dialog_divider));
            buttonLl.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setMaxLines(1);
        TypedValue background = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            button.setBackgroundResource(background.resourceId);
        }
        button.setOnClickListener(listener);
        buttonLl.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Four fifths of the screen width, as the message dialogs of the app. */
    static void fitWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            int width = dialog.getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
