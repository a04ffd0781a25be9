/*
 * Shows a lottery in progress. The caller wires the close, cancel, launch and win-list clicks,
 * pushes the remaining time through setCountdown on each tick, and toggles the two action buttons.
 * Once the draw finishes, it calls setLotteryEnd. The win-list button starts invisible and only
 * setLotteryEnd reveals it. The window width is fixed to a fraction of the screen when the dialog
 * is first shown.
 */
package com.zenvolio.core.view.dialog.lottery;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
 * 抽奖进展中
 */

public class LotteryLaunchDialog extends Dialog {

    /**
     * Window width as a share of screen width; a 720-pixel screen gives 576.
     */
    private final float widthScale = 0.8f;

    private View contentView;
    private ImageView closeIv;
    private TextView topTitleTv;
    private TextView nameTv;
    private Button winlistBtn;
    private TextView countdownTv;
    private Button cancelLotteyBtn;
    private Button launchLotteyBtn;

    public LotteryLaunchDialog(Context context) {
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
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_launch, null);

        topTitleTv = (TextView) contentView.findViewById(R.id.topTitleTv);
        nameTv = (TextView) contentView.findViewById(R.id.nameTv);
        winlistBtn = (Button) contentView.findViewById(R.id.winlistBtn);
        // Hidden until the draw ends, but still laid out, so the dialog does not change size when
        // it appears.
        winlistBtn.setVisibility(View.INVISIBLE);
        countdownTv = (TextView) contentView.findViewById(R.id.countdownTv);
        cancelLotteyBtn = (Button) contentView.findViewById(R.id.cancelLotteyBtn);
        launchLotteyBtn = (Button) contentView.findViewById(R.id.launchLotteyBtn);
        closeIv = (ImageView) contentView.findViewById(R.id.closeIv);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }


    public void setCancelLotteyBtn(View.OnClickListener listener) {
        cancelLotteyBtn.setOnClickListener(listener);
    }

    public void setLaunchLotteyBtn(View.OnClickListener listener) {
        launchLotteyBtn.setOnClickListener(listener);
    }

    public void setCloseIv(View.OnClickListener listener) {
        closeIv.setOnClickListener(listener);
    }

    /**
     * Disabling alone would not change the text color. So the color is switched to the same hue
     * with an alpha prefix, which fades it, and the Enable method restores the opaque color.
     */
    public void setLaunchLotteyBtnDisable() {
        launchLotteyBtn.setEnabled(false);
        launchLotteyBtn.setTextColor(Color.parseColor("#4dffffff"));
    }

    public void setLaunchLotteyBtnEnable() {
        launchLotteyBtn.setEnabled(true);
        launchLotteyBtn.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Same pattern as the launch button, using this button's own hue with and without the alpha
     * prefix.
     */
    public void setCancelLotteyBtnDisable() {
        cancelLotteyBtn.setEnabled(false);
        cancelLotteyBtn.setTextColor(Color.parseColor("#4dfab943"));
    }

    public void setCancelLotteyBtnEnable() {
        cancelLotteyBtn.setEnabled(true);
        cancelLotteyBtn.setTextColor(Color.parseColor("#fab943"));
    }

    public void setWinlistBtn(View.OnClickListener listener) {
        winlistBtn.setOnClickListener(listener);
    }

    public void setLotteryName(String name) {
        nameTv.setText(name);
    }

    /**
     * Splits seconds into minutes and seconds, each padded to two digits. For example, 125 gives
     * 02:05 and 59 gives 00:59. Minutes are not capped, so 6000 gives 100:00.
     */
    public void setCountdown(int second) {
        countdownTv.setText(String.format("%02d:%02d", (second / 60), (second % 60)));
    }

    // 开奖结束动作
    public void setLotteryEnd() {
        // This replaces the countdown text. The caller must stop calling setCountdown before this,
        // or the end message is overwritten by the next tick.
        countdownTv.setText("抽奖结束");
        topTitleTv.setVisibility(View.INVISIBLE);
        winlistBtn.setVisibility(View.VISIBLE);
    }

}
