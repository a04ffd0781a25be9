/*
 * Shows a modal dialog with a title, three text inputs and up to two buttons, and hands back the
 * typed values trimmed. The view tree is built in the constructor, so callers can set the title,
 * buttons and listeners before show(). onCreate, which runs on first show, then sizes the window,
 * asks for the soft keyboard and selects the first field's text. Touching outside the dialog does
 * not close it.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * 自定义Dialog
 */
public class CollectUserInfoDialog extends Dialog {

	private final float widthScale = 0.8f;

	private View contentView;
	private TextView titleView;
	private EditText inputViewOne;
	private EditText inputViewTwo;
	private EditText inputViewThree;
	private Button leftBtn;
	private Button rightBtn;
	private View btnDivider;

	public CollectUserInfoDialog(Context context) {
		super(context, R.style.MyDialog);
		initView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is a share of the screen width: a 1080 px wide display gives (int)(1080 * 0.8) =
		// 864 px, while the height follows the content.
		lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
		getWindow().setAttributes(lp);

		// Opens the keyboard as the window appears and selects the first field's text, so typing
		// replaces any value already there.
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		inputViewOne.selectAll();
	}

	private void initView(Context context) {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_collect_user_info, null);
		titleView = contentView.findViewById(R.id.title);
		inputViewOne = contentView.findViewById(R.id.inputOne);
		inputViewTwo = contentView.findViewById(R.id.inputTwo);
		inputViewThree = contentView.findViewById(R.id.inputThree);
		leftBtn = contentView.findViewById(R.id.button);
		rightBtn = contentView.findViewById(R.id.button2);
		btnDivider = contentView.findViewById(R.id.btnDivider);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
	}

	public void setTitle(String titleStr) {
		titleView.setText(titleStr);
	}

	/**
	 * Neither button closes the dialog by itself; the supplied listener has to call dismiss().
	 */
	public void setLeftBtn(View.OnClickListener l) {
		leftBtn.setOnClickListener(l);
	}

	public void setLeftBtn(String text, View.OnClickListener l) {
		leftBtn.setText(text);
		leftBtn.setOnClickListener(l);
	}

	/**
	 * Besides the listener, this forces the right button and its divider to VISIBLE.
	 */
	public void setRightBtn(View.OnClickListener l) {
		rightBtn.setOnClickListener(l);
		rightBtn.setVisibility(View.VISIBLE);
		btnDivider.setVisibility(View.VISIBLE);
	}

	public void setRightBtn(String text, View.OnClickListener l) {
		rightBtn.setText(text);
		rightBtn.setOnClickListener(l);
		rightBtn.setVisibility(View.VISIBLE);
		btnDivider.setVisibility(View.VISIBLE);
	}

	/**
	 * Leading and trailing spaces are trimmed, so a field holding only spaces returns an empty
	 * string.
	 */
	public String getInputName(){
		return inputViewOne.getText().toString().trim();
	}

	public String getInputMoblie(){
		return inputViewTwo.getText().toString().trim();
	}

	public String getInputWechat(){
		return inputViewThree.getText().toString().trim();
	}
}
