/*
 * Builds a menu dialog in two steps. create makes the Dialog, keeps its row container and shows it
 * at the width set by TextDialog.fitWidth. addItem then appends rows to that live container, so
 * create must run first or addItem fails on the null dialog. dismiss checks for null, so it does
 * nothing if called before create.
 */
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
 * A menu dialog: one row per item, in the order added. create builds and shows it at once; the
 * items do not dismiss it by themselves.
 */
public class ListDialog {

    /**
     * Both fields are null until create runs, and each create call replaces them.
     */
    private Dialog dialog;
    private LinearLayout listLl;

    /**
     * Builds the dialog and shows it; the items may follow.
     */
    public ListDialog create(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list);
        listLl = (LinearLayout) dialog.findViewById(R.id.dialog_list_ll);
        dialog.show();
        TextDialog.fitWidth(dialog);
        return this;
    }

    public ListDialog addItem(String text, View.OnClickListener listener) {
        Context context = dialog.getContext();
        // A divider goes before every row except the first, so n items give n-1 one-pixel lines;
        // three items put five children in listLl.
        if (listLl.getChildCount() > 0) {
            View divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.core_dialog_divider));
            listLl.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(context.getResources().getColor(R.color.core_dialog_text));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setGravity(Gravity.CENTER);
        // Row height is 50dp converted to pixels at the screen density, e.g. 150 px at density 3,
        // and truncated by the cast.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        TypedValue background = new TypedValue();
        // The row gets the theme's selectable-item background only when the attribute resolves;
        // otherwise it has no background.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)) {
            item.setBackgroundResource(background.resourceId);
        }
        item.setOnClickListener(listener);
        listLl.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return this;
    }

    public void dismiss() {
        // The null check makes this harmless before create.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
