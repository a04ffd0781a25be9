/*
 * Shows a dialog for binding a device: a device-code line plus bind and cancel buttons whose
 * listeners the caller supplies. Views are inflated in the constructor, so the setters may run
 * before show(). onCreate sizes the window, and touching outside the dialog does not close it.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * 自定义Dialog
 */
public class MedicalBindEquipmentDialog extends Dialog {

	private final float widthScale = 0.85f;

	private View contentView;
	private Button bindBtn;
	private Button cancelBtn;
	private TextView equipmentNoTv;

	public MedicalBindEquipmentDialog(Context context) {
		super(context, R.style.MyDialog);
		initView(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// For example, a 1080 px wide screen gives (int)(1080 * 0.85) = 918 px; the height wraps
		// the content.
		lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
		getWindow().setAttributes(lp);
	}

	private void initView(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.medical_bind_equipment, null);
		bindBtn = contentView.findViewById(R.id.bind_btn);
		cancelBtn = contentView.findViewById(R.id.cancel_btn);
		equipmentNoTv = contentView.findViewById(R.id.equipment_no_tv);
		setContentView(contentView);
		setCanceledOnTouchOutside(false);
	}

	public void setBindBtnText(String bindStr) {
		bindBtn.setText(bindStr);
	}

	/**
	 * Prepends a fixed label, so the caller passes only the code; a null code is shown as the text
	 * null.
	 */
	public void setEquipmentNoString(String equipmentNoString) {
		equipmentNoTv.setText("设备编码：" + equipmentNoString);
	}

	public void setBindBtn(View.OnClickListener l) {
		bindBtn.setOnClickListener(l);
	}

	/**
	 * No button has a default listener, so the dialog stays open unless the supplied listener
	 * calls dismiss().
	 */
	public void setCancelBtn(View.OnClickListener l) {
		cancelBtn.setOnClickListener(l);
	}
}
