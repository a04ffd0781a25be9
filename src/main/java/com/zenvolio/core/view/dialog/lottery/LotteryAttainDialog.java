/*
 * Shows the win result of a lottery. The constructor inflates the layout and fills in the current
 * user's avatar and nickname. The caller then sets the lottery name, wires the three buttons and
 * may hide the win-list button before calling show. Window sizing waits for onCreate, which Dialog
 * runs on first show, so it applies after all the setters.
 */
package com.zenvolio.core.view.dialog.lottery;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.view.CircleImageView;

/**
 * 抽中奖
 */

public class LotteryAttainDialog extends Dialog {

    /**
     * Fraction of the screen width the dialog takes; on a 1080-pixel-wide screen the window
     * becomes 864 pixels.
     */
    private final float widthScale = 0.8f;

    private View contentView;

    private TextView nameTv;
    private Button winlistBtn;
    private Button cancelBtn;
    private Button fillInfoBtn;
    private CircleImageView avatarIv;
    private TextView nicknameTv;

    public LotteryAttainDialog(Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after initView has already set the content, so only the window size changes here,
        // and height follows the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setAttributes(lp);
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_lottery_attain, null);

        nameTv = (TextView) contentView.findViewById(R.id.nameTv);
        winlistBtn = (Button) contentView.findViewById(R.id.winlistBtn);
        cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        fillInfoBtn = (Button) contentView.findViewById(R.id.fillInfoBtn);
        avatarIv = (CircleImageView) contentView.findViewById(R.id.avatarIv);
        nicknameTv = (TextView) contentView.findViewById(R.id.nicknameTv);

        // Content is set in the constructor rather than in onCreate, so the setters below can
        // reach the views before the dialog is shown.
        setContentView(contentView);
        setCanceledOnTouchOutside(false);

        // Avatar and nickname are read once, from the current account's role at construction time,
        // so a dialog built before an account change keeps the old values.
        UserRole role = BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid());
        // The image URL is requested at 40 by 40. The placeholder shows while it loads, and the
        // result is centre-cropped and then cut to a circle.
        Glide.with(getContext()).load(BaseUtils.transformImageUrl(role.getImgPath(), 40f, 40f))
                .placeholder(R.drawable.placeholder_me_avatar)
                .centerCrop()
                .bitmapTransform(new CircleCropTransformation(getContext()))
                .into(avatarIv);
        nicknameTv.setText(role.getNickname()+"恭喜中奖！");
    }

    public void setCancelBtn(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void setFillInfoBtn(View.OnClickListener listener) {
        fillInfoBtn.setOnClickListener(listener);
    }

    public void setWinlistBtn(View.OnClickListener listener) {
        winlistBtn.setOnClickListener(listener);
    }

    public void setLotteryName(String name) {
        nameTv.setText(name);
    }
    
    /**
     * INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when it is
     * hidden.
     */
    public void setWinlistBtnHidden() {
        winlistBtn.setVisibility(View.INVISIBLE);
    }

}
