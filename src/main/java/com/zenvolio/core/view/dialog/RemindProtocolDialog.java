/*
 * Builds and shows a dialog asking the user to accept a user agreement and a privacy policy, with
 * both documents linked in the text. create inflates the layout, turns an HTML notice into text
 * whose links call back into code instead of opening a browser, and opens HtmlActivity for the
 * matching document. The caller then attaches exit and agree handlers. dismiss releases the
 * dialog, after which isShowing reports false.
 */
package com.zenvolio.core.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.activity.setting.HtmlActivity;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;

public class RemindProtocolDialog {

    /**
     * Null until create runs, and null again after dismiss.
     */
    private Dialog dialog;
    private LayoutInflater layoutInflater;
    private ViewGroup contentView;
    private TextView remindHintTv;
    private TextView protocolTv;
    private TextView privacyTv;
    private Button exitBtn;
    private TextView agreeBtn;

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Must run before addExitBtnEvent or addAgreeBtnEvent, because those use buttons found here.
     * It shows the dialog itself and returns this, so calls can chain, as in
     * create(activity).addAgreeBtnEvent(listener).
     */
    public RemindProtocolDialog create(Activity mActivity){
        dialog = new Dialog(mActivity, R.style.MyDialog);
        layoutInflater = mActivity.getLayoutInflater();
        contentView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_protocol_remind, null);
        remindHintTv = contentView.findViewById(R.id.remind_hint_tv);
        // The app name is looked up for each mention, and each document is linked twice. Both
        // links to one document share one address, so the callback needs only two cases.
        java.lang.CharSequence ht = getStringWithClickListener("欢迎您使用"+ BaseUtils.getApplicationName(mActivity)+ "的产品和服务！<br>根据最新的网络安全监管要求，我们更新了" +
                "<font color=\"#4169E1\"><a href= " +
                "\"" + "https://m.portal.example/app/info/protocol" + "\">" + "《用户协议》" + "</a ></font>和" +
                "<font color=\"#4169E1\"><a href= " +
                "\"" + "https://m.portal.example/app/info/privacy" + "\">" + "《隐私政策》" + "</a ></font>" +
                "向您说明如下：<br>" +
                "1、为了更好的向您提供注册用户、浏览社区、发布动态、报名活动、购买产品等相关服务，我们会基于您使用的服务需要向您收集必要的用户信息，包括但不限于账号信息、位置信息、交易信息等。<br>" +
                "2、"+BaseUtils.getApplicationName(mActivity)+ "深知用户信息的隐私性，我们会采取符合行业规范的安全措施来保护您的数据安全。未经您的同意我们不会对外提供您的相关信息。<br>" +
                "3、您可以查看、修改或删除您的个人信息，同时"+ BaseUtils.getApplicationName(mActivity)+"也为您提供了账户注销及投诉渠道。<br>" +
                "4、请您阅读<font color=\"#4169E1\"><a href= " +
                "\"" + "https://m.portal.example/app/info/protocol" + "\">" + "《用户协议》" + "</a ></font>" +
                "和<font color=\"#4169E1\"><a href= " +
                "\"" + "https://m.portal.example/app/info/privacy" + "\">" + "《隐私政策》" +
                "</a ></font>了解详细内容，包括但不限于用户行为规范、用户注意事项以及为了向您提供使用而访问手机权限的情况等。您可通过“我-设置”进入再次查看。<br>"+
                "如您同意并接受相关协议内容，请点击“同意”按钮开启应用服务，我们将充分保障您的合法权益。",
                new OnContentClickListener() {
                    @Override
                    public void onClickContent(String url) {
                        // Matches the tapped address against the two document addresses: the
                        // agreement opens HtmlActivity with type 3, the policy with type 4, and
                        // any other address does nothing.
                        if (url.equals("https://m.portal.example/app/info/protocol")) {
                            Intent intent = new Intent(mActivity, HtmlActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("title", "用户协议");
                            mActivity.startActivity(intent);
                        } else if (url.equals("https://m.portal.example/app/info/privacy")) {
                            Intent intent = new Intent(mActivity, HtmlActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("title", "隐私政策");
                            mActivity.startActivity(intent);
                        }
                    }
                });
        remindHintTv.setText(ht);
        // Taps reach the ClickableSpans' onClick only through a LinkMovementMethod; without it the
        // text is not clickable.
        remindHintTv.setMovementMethod(LinkMovementMethod.getInstance());
        exitBtn = contentView.findViewById(R.id.exit_btn);
        agreeBtn = contentView.findViewById(R.id.agree_btn);
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        // Width is 80% of the shorter screen side, so it is the same in portrait and landscape;
        // for example 1080 x 2340 gives 864 px, and the height wraps the content.
        int smallSide = Math.min(DeviceUtils.getScreenWidth(),
                DeviceUtils.getScreenHeight());
        dialogWindow.setLayout((int) (smallSide * 0.8), //宽高
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside taps leave the dialog open.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener((dialogInterface) -> {

        });
        dialog.show();
        return this;
    }

    /**
     * Parses the HTML, copies it into a mutable builder, and replaces every URLSpan with a
     * ClickableSpan over the same range that passes the link's address to the listener. Text with
     * no links comes back with only its HTML formatting applied. A null listener makes the links
     * do nothing.
     */
    public static CharSequence getStringWithClickListener(String html,OnContentClickListener onHtmlClickListener){
        Spanned htmlSpan = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(htmlSpan);
        // The search covers the whole text; Html.fromHtml yields one URLSpan per anchor.
        URLSpan[] urlSpans = strBuilder.getSpans(0, htmlSpan.length(), URLSpan.class);
        for(final URLSpan urlSpan : urlSpans) {
            int start = strBuilder.getSpanStart(urlSpan);
            int end = strBuilder.getSpanEnd(urlSpan);
            int flags = strBuilder.getSpanFlags(urlSpan);
            ClickableSpan clickSpan = new ClickableSpan() {
                // 设置html文本中相关超链接点击效果
                @Override
                public void onClick(View view) {
                    // 当超链接被点击时，回调该链接地址
                    if (onHtmlClickListener != null) {
                        onHtmlClickListener.onClickContent(urlSpan.getURL());
                    }
                }
            };
            // Uses the original span's start, end and flags so the click area matches the link
            // text exactly. The URLSpan goes, or a tap would open the URL (the first span wins).
            strBuilder.removeSpan(urlSpan);
            strBuilder.setSpan(clickSpan, start, end, flags);
        }
        return strBuilder;
    }

    /**
     * 监听设置
     */
    public interface OnContentClickListener {
        /**
         * Receives the href of the tapped link exactly as written in the HTML.
         */
        void onClickContent(String url);
    }

    /**
     * Replaces any earlier listener; the dialog is not dismissed unless the listener does it.
     */
    public void addExitBtnEvent(View.OnClickListener onClickListener) {
        exitBtn.setOnClickListener(onClickListener);
    }

    public void addAgreeBtnEvent(View.OnClickListener onClickListener) {
        agreeBtn.setOnClickListener(onClickListener);
    }

    /**
     * Clearing the field turns a second call into a no-op and makes isShowing return false.
     */
    public void dismiss(){
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing(){
        if(dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
