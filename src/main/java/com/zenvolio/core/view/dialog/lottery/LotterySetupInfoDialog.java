/*
 * Edits part of a lottery setup with two text fields, which are read back as a prize name and a
 * prize count. The caller fills the title, field texts and button listeners before show. onCreate
 * then sizes the window, asks for the soft keyboard and selects all of the first field, so typing
 * replaces it. setRightBtn also makes the right button and its divider visible together.
 */
package com.zenvolio.core.view.dialog.lottery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * 部分抽奖信息的编辑
 */

public class LotterySetupInfoDialog extends Dialog {
    
    private final float widthScale = 0.8f;
    
    private View contentView;

    private TextView titleView;
    private EditText inputViewOne;
    private EditText inputViewTwo;
    private Button leftBtn;
    private Button rightBtn;
    private View btnDivider;

    public LotterySetupInfoDialog(Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setAttributes(lp);
        // Keeps the keyboard up when the dialog window takes focus, so the first field can be
        // edited at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Runs on first show, so it selects whatever setInputOneText put there beforehand.
        inputViewOne.selectAll();
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_setup_info, null);
        
        titleView = (TextView) contentView.findViewById(R.id.title);
        inputViewOne = (EditText)contentView.findViewById(R.id.inputOne);
        inputViewTwo = (EditText)contentView.findViewById(R.id.inputTwo);
        leftBtn = (Button) contentView.findViewById(R.id.button);
        rightBtn = (Button) contentView.findViewById(R.id.button2);
        btnDivider = contentView.findViewById(R.id.btnDivider);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than overriding it.
     * String arguments go to the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets the field's editable text, not its hint, so the user must overwrite it.
     */
    public void setInputOneText(String hint) {
        inputViewOne.setText(hint);
    }

    public void setInputTwoText(String hint) {
        inputViewTwo.setText(hint);
    }

    public void setLeftBtn(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setLeftBtn(String text,View.OnClickListener listener) {
        leftBtn.setText(text);
        leftBtn.setOnClickListener(listener);
    }

    public void setRightBtn(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(View.VISIBLE);
        btnDivider.setVisibility(View.VISIBLE);
    }

    public void setRightBtn(String text,View.OnClickListener listener) {
        rightBtn.setText(text);
        rightBtn.setOnClickListener(listener);
        rightBtn.setVisibility(View.VISIBLE);
        btnDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the trimmed text, or an empty string when the field is empty; a field of only spaces
     * also ends up empty after trimming.
     */
    public String getPrizeName() {
        if (inputViewOne.getText() != null && inputViewOne.getText().length() > 0) {
            return inputViewOne.getText().toString().trim();
        }
        return "";
    }

    /**
     * Parses the trimmed text: " 3 " gives 3, and an empty field gives 0. Text that is not an
     * integer after trimming, including only spaces, makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getPrizeNum() {
        if (inputViewTwo.getText() != null && inputViewTwo.getText().length() > 0) {
            return Integer.valueOf(inputViewTwo.getText().toString().trim());
        }
        return 0;
    }

}
