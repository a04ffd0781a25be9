/*
 * Shows a one-field input dialog with a title, a description view, a toggle image button and up to
 * two buttons; the caller reads the raw text and the toggle state afterwards. Views and the
 * toggle's click handler are set up in the constructor. onCreate, on first show, sizes the window
 * to 80% of the screen width, opens the keyboard and selects the field's text. Input type, hint,
 * initial text and a maximum length can be set any time after construction.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * 自定义Dialog
 */
public class MoneyPlusEditTextDialog extends Dialog implements TextWatcher {
	private final float widthScale = 0.8f;
	private View contentView;
	private TextView titleView;
	private EditText inputView;
	private TextView descView;
	private Button leftBtn;
	private Button rightBtn;
	private View btnDivider;
	/**
	 * Holds the last value passed to setMaxLength; the limit itself is enforced by the filter on
	 * the input field.
	 */
	private int maxLength;


	private ImageButton setupBtn;
	/**
	 * Toggle state: starts false, is flipped by each tap on setupBtn, and is kept in step with the
	 * button's checked or unchecked image.
	 */
	Boolean noPayForPassword;

	public MoneyPlusEditTextDialog(Context context) {
		super(context, R.style.MyDialog);
		initView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
		getWindow().setAttributes(lp);

		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		inputView.selectAll();
	}

	private void initView(Context context) {
		// Set before the listener exists, so the first tap turns it from false to true and shows
		// the checked image.
		noPayForPassword=false;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_input_money_plus, null);
		titleView = contentView.findViewById(R.id.title);
		descView = contentView.findViewById(R.id.desc);
		setupBtn = contentView.findViewById(R.id.setup);
		// Each tap flips the flag and swaps in the matching image, so the picture always shows the
		// current state.
		setupBtn.setOnClickListener(view -> {
			if(noPayForPassword){
				noPayForPassword = false;
				setupBtn.setImageResource(R.drawable.live_recorder_btn_nopay_unchecked);
			}else{
				noPayForPassword = true;
				setupBtn.setImageResource(R.drawable.live_recorder_btn_nopay_checked);
			}
		});

		inputView = contentView.findViewById(R.id.input);
		leftBtn = contentView.findViewById(R.id.button);
		rightBtn = contentView.findViewById(R.id.button2);
		btnDivider = contentView.findViewById(R.id.btnDivider);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
	}

	public void setTitle(String titleStr) {
		titleView.setText(titleStr);
	}

	public void setLeftBtn(View.OnClickListener l) {
		leftBtn.setOnClickListener(l);
	}

	public void setLeftBtn(String text, View.OnClickListener l) {
		leftBtn.setText(text);
		leftBtn.setOnClickListener(l);
	}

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
	 * Unlike the other dialogs' getters, this returns the text untrimmed.
	 */
	public String getInputText(){
		return inputView.getText().toString();
	}

	public Boolean getNoPayForPassword() {
		return noPayForPassword;
	}

	/**
	 * Gives access to the field itself for changes the setters don't cover.
	 */
	public EditText getInputEditText(){
		return inputView;
	}

	public void setInputType(int type){
		inputView.setInputType(type);
	}

	/**
	 * Replaces any earlier input filters with a single length filter; with maxLength 6, anything
	 * typed or pasted past six characters is cut off.
	 */
	public void setMaxLength(int maxLength){
		this.maxLength = maxLength;
		inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}

	public void setHint(String hint){
		inputView.setHint(hint);
	}

	public void setInput(String input) {
		inputView.setText(input);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
