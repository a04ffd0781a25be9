package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * A one-line input dialog with a title and two buttons, 取消 on the left and 确定 on the right.
 * It is built in the constructor and shown by show; the buttons do only what their listeners do.
 */
public class EditTextDialog {

    private final Dialog dialog;
    private final TextView titleTv;
    private final EditText inputEt;
    private final TextView leftBtn;
    private final TextView rightBtn;

    public EditTextDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_text);
        titleTv = (TextView) dialog.findViewById(R.id.dialog_title_tv);
        inputEt = (EditText) dialog.findViewById(R.id.dialog_input_et);
        leftBtn = (TextView) dialog.findViewById(R.id.dialog_left_btn);
        rightBtn = (TextView) dialog.findViewById(R.id.dialog_right_btn);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setHint(String hint) {
        inputEt.setHint(hint);
    }

    /**
     * Puts text into the input with the cursor at its end.
     */
    public void setInput(String input) {
        inputEt.setText(input);
        inputEt.setSelection(inputEt.getText().length());
    }

    public void setMaxLength(int maxLength) {
        inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setLeftBtn(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setRightBtn(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /**
     * The input as typed, not trimmed.
     */
    public String getInputText() {
        return inputEt.getText().toString();
    }

    public EditText getInputEditText() {
        return inputEt;
    }

    /**
     * Shows the dialog with the keyboard up.
     */
    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        inputEt.requestFocus();
        dialog.show();
        TextDialog.fitWidth(dialog);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
