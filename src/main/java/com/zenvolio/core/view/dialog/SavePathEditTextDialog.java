package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * Saving a track: its name, and public or private. 取消 on the left, 保存 on the right; the buttons
 * do only what their listeners do.
 */
public class SavePathEditTextDialog {

    /** {@link #getChexBox()}: nothing chosen, public, private. */
    public static final int NONE = 0, PUBLIC = 1, PRIVATE = 2;

    private final Dialog dialog;
    private final EditText inputEt;
    private final RadioGroup secrecyGroup;
    private final TextView leftBtn;
    private final TextView rightBtn;

    public SavePathEditTextDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_save_path);
        inputEt = (EditText) dialog.findViewById(R.id.save_path_name_et);
        secrecyGroup = (RadioGroup) dialog.findViewById(R.id.save_path_secrecy);
        leftBtn = (TextView) dialog.findViewById(R.id.save_path_left_btn);
        rightBtn = (TextView) dialog.findViewById(R.id.save_path_right_btn);
    }

    public void setLeftBtn(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setRightBtn(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    /** The name as typed. */
    public String getInputText() {
        return inputEt.getText().toString();
    }

    /** The choice: {@link #NONE}, {@link #PUBLIC} or {@link #PRIVATE}. */
    public int getChexBox() {
        int checked = secrecyGroup.getCheckedRadioButtonId();
        return checked == R.id.save_path_public ? PUBLIC : checked == R.id.save_path_private ? PRIVATE : NONE;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
