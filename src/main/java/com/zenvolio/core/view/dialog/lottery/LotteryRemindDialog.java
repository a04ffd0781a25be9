/*
 * Announces a lottery that is under way and counts down to its draw. The caller sets the name,
 * feeds remaining seconds to setCountdown, and wires the comment, close and win-list clicks. The
 * win-list button is made invisible during construction, and nothing in this class makes it
 * visible again. An invisible view takes no clicks, so a listener given to setWinlistBtn does not
 * fire while it stays that way.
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
 * 抽奖通知
 */

public class LotteryRemindDialog extends Dialog {

    private final float widthScale = 0.8f;

    private View contentView;
    private TextView nameTv;
    private Button winlistBtn;
    private TextView countdownTv;
    private Button commentBtn;
    private ImageView closeIv;

    public LotteryRemindDialog(Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // Width is 80 percent of the screen, 864 pixels on a 1080-pixel screen, and height wraps
        // the content.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setAttributes(lp);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_remind, null);

        nameTv = (TextView) contentView.findViewById(R.id.nameTv);
        winlistBtn = (Button) contentView.findViewById(R.id.winlistBtn);
        // Invisible rather than gone, so the layout keeps the button's space.
        winlistBtn.setVisibility(View.INVISIBLE);
        countdownTv = (TextView) contentView.findViewById(R.id.countdownTv);
        commentBtn = (Button) contentView.findViewById(R.id.commentBtn);
        closeIv = (ImageView) contentView.findViewById(R.id.closeIv);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    public void setCommentBtn(View.OnClickListener listener) {
        commentBtn.setOnClickListener(listener);
    }

    public void setCloseIv(View.OnClickListener listener) {
        closeIv.setOnClickListener(listener);
    }

    public void setWinlistBtn(View.OnClickListener listener) {
        winlistBtn.setOnClickListener(listener);
    }

    public void setLotteryName(String name) {
        nameTv.setText(name);
    }

    /**
     * Formats whole seconds as minutes:seconds, both zero-padded; 61 gives 01:01 and 0 gives
     * 00:00.
     */
    public void setCountdown(int second) {
        countdownTv.setText(String.format("%02d:%02d", (second / 60), (second % 60)));
    }

}
