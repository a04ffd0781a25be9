package com.zenvolio.core.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.util.BaseUtils;

/**
 * A screen with the app bar on top: left icon (back) or text, title, right text or icons, and a
 * close button for web pages. The bar exists once {@code super.onCreate} returns;
 * {@link #setContentView(int)} puts the layout under it, in {@code R.id.content}.
 */
public class AppBarActivity extends SuperActivity {

    private View appBar;
    private ImageView leftIcon;
    private TextView leftText;
    private TextView closeBtn;
    private TextView title;
    private TextView rightText;
    private ImageView rightIcon;
    private ImageView rightIcon2;
    private FrameLayout content;

    private boolean statusBarTransparent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (statusBarTransparent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_app_bar);
        appBar = findViewById(R.id.appbar);
        leftIcon = (ImageView) findViewById(R.id.appbar_left_icon);
        leftText = (TextView) findViewById(R.id.appbar_left_text);
        closeBtn = (TextView) findViewById(R.id.appbar_close);
        title = (TextView) findViewById(R.id.appbar_title);
        rightText = (TextView) findViewById(R.id.appbar_right_text);
        rightIcon = (ImageView) findViewById(R.id.appbar_right_icon);
        rightIcon2 = (ImageView) findViewById(R.id.appbar_right_icon2);
        content = (FrameLayout) findViewById(R.id.content);
        View.OnClickListener left = v -> onAppBarLeftClick();
        leftIcon.setOnClickListener(left);
        leftText.setOnClickListener(left);
        View.OnClickListener right = v -> onAppBarRightClick();
        rightIcon.setOnClickListener(right);
        rightText.setOnClickListener(right);
        closeBtn.setOnClickListener(v -> finish());
    }

    @Override
    public void setContentView(int layoutResID) {
        content.removeAllViews();
        rootView = getLayoutInflater().inflate(layoutResID, content, false);
        content.addView(rootView);
    }

    @Override
    public void setContentView(View view) {
        content.removeAllViews();
        rootView = view;
        content.addView(view);
    }

    @Override
    public ViewGroup getContentView() {
        return content;
    }

    /** Left tap: back. */
    public void onAppBarLeftClick() {
        finish();
    }

    public void onAppBarRightClick() {
    }

    public View getAppBar() {
        return appBar;
    }

    public void setAppBarVisible(boolean visible) {
        appBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAppBarTitle(String text) {
        title.setText(text);
    }

    public void setAppBarTitlePadding(int px) {
        title.setPadding(px, title.getPaddingTop(), px, title.getPaddingBottom());
    }

    public void setAppBarLeftIcon(int drawableRes) {
        leftIcon.setImageResource(drawableRes);
        leftIcon.setVisibility(View.VISIBLE);
    }

    public void setAppBarLeftIconVisible(boolean visible) {
        leftIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAppBarLeftEnable(boolean enable) {
        leftIcon.setEnabled(enable);
        leftText.setEnabled(enable);
    }

    /**
     * Shows a text on the left; it is hidden when empty.
     *
     * @param iconRes   a drawable before the text, 0 for none
     * @param textColor the text's colour, 0 to keep it
     */
    public void setAppBarLeftText(String text, int iconRes, int textColor) {
        leftText.setText(text);
        leftText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        if (textColor != 0) {
            leftText.setTextColor(textColor);
        }
        leftText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setAppBarLeftTextVisible(boolean visible) {
        leftText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAppBarRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setAppBarRightTextColor(ColorStateList colors) {
        rightText.setTextColor(colors);
    }

    public void setAppBarRightIcon(int drawableRes) {
        rightIcon.setImageResource(drawableRes);
        rightIcon.setVisibility(View.VISIBLE);
    }

    public void setAppBarRightIconVisible(boolean visible) {
        rightIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAppBarRightIcon2Visible(boolean visible) {
        rightIcon2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAppBarRightEnable(boolean enable) {
        rightIcon.setEnabled(enable);
        rightText.setEnabled(enable);
    }

    public void setWebViewCloseBtnVisible(boolean visible) {
        closeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAppBarBackgroundColor(int color) {
        appBar.setBackgroundColor(color);
    }

    public void setAppBarBackgroundResource(int drawableRes) {
        appBar.setBackgroundResource(drawableRes);
    }

    /** A see-through bar over the content, which then starts at the top of the screen. */
    public void setAppBarTransparent() {
        appBar.setBackgroundColor(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content.getLayoutParams();
        lp.removeRule(RelativeLayout.BELOW);
        content.setLayoutParams(lp);
    }

    /** Set before {@code super.onCreate}: the status bar lies over the screen. */
    public void shouldStatusBarTransparent(boolean transparent) {
        statusBarTransparent = transparent;
    }

    /** Moves the bar's items below a see-through status bar. */
    public void adjustAppBarBehindStatusBar() {
        if (statusBarTransparent) {
            appBar.setPadding(appBar.getPaddingLeft(), BaseUtils.getStatusBarHeight(this),
                    appBar.getPaddingRight(), appBar.getPaddingBottom());
        }
    }

    /**
     * For screens that listen to touches on their content: a touch outside an input hides the
     * keyboard. The touch goes on to the view.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            BaseUtils.hideKeyBoard(this);
        }
        return false;
    }

    /** Lets the keyboard push the content up when an input has focus. */
    public void showKeyboardEdit(boolean show) {
        getWindow().setSoftInputMode(show ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
