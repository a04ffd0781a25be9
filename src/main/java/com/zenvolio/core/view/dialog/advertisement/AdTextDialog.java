/*
 * Shows a text-only advertisement dialog with an OK button. The constructor inflates the layout
 * and makes OK dismiss the dialog by default. setAdContent reads the text field from a JSON string
 * into the description view. setOkBtn lets a caller replace the OK action.
 */
package com.zenvolio.core.view.dialog.advertisement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenvolio.core.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTextDialog extends Dialog {

    private TextView descTv;
    private View contentView;
    /**
     * Window width as a fraction of the screen width, applied in onCreate.
     */
    private final float widthScale = 0.8f;
    private Button okBtn;

    public AdTextDialog(Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        attributes.width = (int) (screenWidth * widthScale);
        getWindow().setAttributes(attributes);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ad_text, null);
        descTv = contentView.findViewById(R.id.descTv);
        okBtn = contentView.findViewById(R.id.okBtn);
        okBtn.setOnClickListener(view -> dismiss());
        setContentView(contentView);
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 广告内容格式
     *
     * {
     *     "text":"描述内容"
     * }
     */
    public void setAdContent(String content) {
        try {
            JSONObject resultObj = new JSONObject(content);
            // Reads text from the top level of the payload. A missing key shows an empty string,
            // while invalid JSON leaves the view unchanged.
            String text = resultObj.optString("text");
            descTv.setText(text);
        } catch (JSONException e) {

        }
    }

    /**
     * Replaces the default dismiss listener, so the new listener must call dismiss itself if the
     * dialog should close.
     */
    public void setOkBtn(View.OnClickListener listener) {
        okBtn.setOnClickListener(listener);
    }
}
