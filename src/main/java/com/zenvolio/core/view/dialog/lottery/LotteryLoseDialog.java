/*
 * Shows that the current user did not win. The caller sets the lottery name and attaches listeners
 * for the close icon and for the button that views the winners, then shows it. Views are built in
 * the constructor, and the window is sized to 80 percent of the screen width on first show, with
 * height left to the content.
 */
package com.zenvolio.core.view.dialog.lottery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * 没抽中奖
 */

public class LotteryLoseDialog extends Dialog {

    private final float widthScale = 0.8f;

    private View contentView;
    private TextView nameTv;
    private Button scanWinnerBtn;
    private ImageView closeIv;
    

    public LotteryLoseDialog(Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // On a 1080-pixel-wide screen this yields 864 pixels; the cast drops any fraction.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setAttributes(lp);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_lose, null);

        nameTv = (TextView) contentView.findViewById(R.id.nameTv);
        scanWinnerBtn = (Button) contentView.findViewById(R.id.scanWinnerBtn);
        closeIv = (ImageView) contentView.findViewById(R.id.closeIv);

        setContentView(contentView);
        // Touching outside does not dismiss it, so closing by tap depends on the listener given to
        // setCloseIv.
        setCanceledOnTouchOutside(false);
    }

    public void setCloseIv(View.OnClickListener listener) {
        closeIv.setOnClickListener(listener);
    }

    public void setScanWinnerBtn(View.OnClickListener listener) {
        scanWinnerBtn.setOnClickListener(listener);
    }

    public void setLotteryName(String name) {
        nameTv.setText(name);
    }

}
