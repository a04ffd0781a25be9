/*
 * Shows a campsite detail page (or a rental detail page when type is 2) in a bridge WebView and
 * turns the page's bridge calls into native actions. onCreate builds the page URL, registers the
 * bridge handlers and then loads the page. The page sends its info through getH5Info, which fills
 * bean, and the share button needs that bean. Room and package bookings from the page open the
 * order confirmation screen once the login check passes. A simulated progress bar advances through
 * MainHandler message 1 every 100 ms until real progress above 60 takes over or the page finishes.
 */
package com.zenvolio.app.module.camp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.order.activity.CampOrderConfirmActivity;
import com.zenvolio.app.module.camp.bean.CampDetailBean;
import com.zenvolio.app.view.dialog.ShareDialog;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.jsbridge.BridgeHandler;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.CallBackInterface;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.util.share.ShareDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 营地详情
 */

public class CampsiteDetailActivity extends AppBarActivity {

    /**
     * onCreate appends the company id resource and the campsite id as path segments to this base.
     */
    public static final String CAMPSITE_DETAIL_URL_HEAD =
            Url.COMMON_HEAD_URL_H5 + "/app/campsite/";

    private MyBridgeWebView webView;
    private String url;
    /**
     * Reads 0 when the extra is missing, and the share action then does nothing because it
     * requires a positive id.
     */
    private long campsiteId;

    /**
     * Only message what=1 is used, and each one is one tick of the simulated progress.
     */
    private MainHandler handler;
    private ProgressBar pbWebLoad;

    /**
     * Null until the page calls getH5Info, and the share button stays inactive while it is null.
     */
    private CampDetailBean bean;
    /**
     * Read from the "type" extra and 0 when absent; it goes to the page as a query parameter and
     * to both booking screens.
     */
    private int type;

    /**
     * Puts no type extra, so onCreate reads type 0, adds no type parameter and falls back to the
     * campsite title.
     */
    public static void startActivity(Context context, long id, String title) {
        Intent intent = new Intent(context, CampsiteDetailActivity.class);
        intent.putExtra("campsiteId", id);
        intent.putExtra("name", title);
        context.startActivity(intent);
    }

    /**
     * @param type 2表示 租车
     */
    public static void startActivity(Context context, long id, String title, int type) {
        Intent intent = new Intent(context, CampsiteDetailActivity.class);
        intent.putExtra("campsiteId", id);
        intent.putExtra("name", title);
        // 2表示 租车
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mating_detail);
        setAppBarRightIcon(R.drawable.appbar_icon_share);
        webView = (MyBridgeWebView) findViewById(R.id.webView);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setListener(new MyWebViewClient());
        handler = new MainHandler();
        // The first tick runs on the main looper after onCreate returns, so pbWebLoad, assigned
        // just below, is set by then.
        handler.sendEmptyMessageDelayed(1, 100);
        pbWebLoad = (ProgressBar) findViewById(R.id.progress);
        pbWebLoad.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        campsiteId = intent.getLongExtra("campsiteId", 0L);
        type = intent.getIntExtra("type", 0);

        String title = intent.getStringExtra("name");
        // A title passed by the caller wins; the page can still replace it later through
        // getH5Info.
        if (TextUtils.isEmpty(title)) {
            if(type == 2)
                title = "租车详情";
            else
                title = "营地详情";
        }
        setAppBarTitle(title);
        // For example, campsite id 12 with type 2 gives the head, the company id, "/12?type=2",
        // followed by the ridSecret parameter if there is one.
        url = CAMPSITE_DETAIL_URL_HEAD + BaseApplication.getContext()
                .getString(R.string.company_interest_id) + "/" + campsiteId;
        if(type > 0)
            url += "?type=" + type;
        String ridSecret = ShareDialog.createRidSecret();
        // Uses "&" when the type parameter already opened the query and "?" otherwise; an empty
        // secret adds nothing.
        if(!TextUtils.isEmpty(ridSecret)) {
            url += (type > 0? "&" : "?") + "ridSecret="
                    + BaseUtils.urlEncode(ridSecret);
        }

        // Handlers are registered before loadUrl, so they already exist when the page first calls
        // into the bridge.
        registerEvents();
        webView.loadUrl(url);
    }

    private void goBack() {
        webView.goBack();
    }

    /**
     * Back steps through the WebView history first and leaves the screen only when there is no
     * history left.
     */
    @Override
    public void onAppBarLeftClick() {
        if (webView.canGoBack()) {
            goBack();
        } else {
            super.onAppBarLeftClick();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void registerEvents() {
        webView.registerPreviewImg(this);
        registerGetH5Info();
        registerH5CampOrder();
        registerH5CampPackOrder();
        webView.registerStartMap(this);
    }

    /**
     * h5客户     营地预约
     */
    private void registerH5CampOrder() {
        // Expects JSON with roomId, checkIn, checkOut, availableNumber and detail; the opt getters
        // turn missing numbers into 0 and a missing detail into null. Empty data, or checkLogin
        // returning true, stops before any order is opened. Quantity 1 and this screen's type are
        // passed on.
        webView.registerHandler("roomParams", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackInterface callBackFunction) {
                try {
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (GuestUtils.checkLogin(CampsiteDetailActivity.this)) return;
                    // Only malformed JSON throws here; it is printed and the callback is never
                    // invoked.
                    JSONObject json = new JSONObject(data);
                    long roomId = json.optLong("roomId");
                    long checkInTime = json.optLong("checkIn");
                    long checkOutTime = json.optLong("checkOut");
                    int availabCount = json.optInt("availableNumber");
                    JSONObject detail = json.optJSONObject("detail");
                    CampOrderConfirmActivity.startActivityForRoom(CampsiteDetailActivity.this,
                            roomId, checkInTime, checkOutTime, 1, availabCount, CampsiteDetailActivity.this.type, detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 套餐预订
     */
    private void registerH5CampPackOrder() {
        // Same flow as roomParams, but with packageId and a single checkIn time, and it opens the
        // package order through startActivityForMating.
        webView.registerHandler("packageParams", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackInterface callBackFunction) {
                try {
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    if (GuestUtils.checkLogin(CampsiteDetailActivity.this)) return;
                    JSONObject json = new JSONObject(data);
                    long packageId = json.optLong("packageId");
                    long checkInTime = json.optLong("checkIn");
                    int availabCount = json.optInt("availableNumber");
                    JSONObject detail = json.optJSONObject("detail");
                    CampOrderConfirmActivity.startActivityForMating(CampsiteDetailActivity.this,
                            packageId, checkInTime, 1, availabCount, CampsiteDetailActivity.this.type, detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void registerGetH5Info() {
        webView.registerHandler("getH5Info", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackInterface callBackFunction) {
                try {
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    // If parsing throws, bean keeps its previous value; otherwise the app bar is
                    // retitled with the name the page reports.
                    bean = MyGsonUtils.gson.fromJson(data, CampDetailBean.class);
                    if (bean != null) {
                        setAppBarTitle(bean.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        // Sharing needs both a positive id and the page info in bean; otherwise the click does
        // nothing beyond the superclass call.
        if (campsiteId > 0 && bean != null) {
            CommonCard card = new CommonCard();
            card.setCardType(0);
            card.setCardTitle(bean.getName());
            card.setCardDescr(bean.getDesc());
            card.setCardImage(bean.getImage());
            // The click payload nests p as a JSON string rather than an object, e.g.
            // {"aid":59,"p":"{\"id\":12,\"iid\":…}"}.
            JSONObject clickObj = new JSONObject();
            JSONObject p = new JSONObject();
            try {
                p.put("id", campsiteId);
                p.put("iid", bindIid);
                clickObj.put("aid", 59);
                clickObj.put("p", p.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            card.setCardClick(clickObj.toString());

            ShareDialogManager.getShareDialog().show(this, card, true);
        }
    }

    /**
     * Resets the bar to 0 and cancels any pending tick, so stale ticks cannot move the bar after
     * loading ends.
     */
    private void hideProgress() {
        pbWebLoad.setProgress(0);
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        pbWebLoad.setVisibility(View.GONE);
    }

    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgress();
            // Drop the query so ridSecret does not end up in the log
            int queryStart = url == null ? -1 : url.indexOf('?');
            LogUtils.e(TAG, queryStart >= 0 ? url.substring(0, queryStart) : url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Hides the bar on a load error as well, so the bar does not keep showing after a
            // failed load.
            hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isRedirect) {
            // Returning false lets the WebView load every URL itself, redirects included.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Only shows the bar; ticks are not restarted, so after hideProgress the bar stays at
            // 0 until real progress passes 60.
            pbWebLoad.setVisibility(View.VISIBLE);
        }

    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String str) {
            super.onReceivedTitle(view, str);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Real progress is used only above 60 and only when it is ahead of the bar. For
            // example, bar 40 and newProgress 70: the bar jumps to 70 and ticks stop. With
            // newProgress 50 it is ignored and ticks continue.
            if (pbWebLoad.getProgress() < newProgress && newProgress > 60) {
                pbWebLoad.setProgress(newProgress);
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
            }
        }
    }

    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Adds 1 per tick while the bar is at most 95, so it stops at 96; starting from 0 that
            // takes about 9.6 s.
            if (pbWebLoad.getProgress() <= 95) {
                pbWebLoad.setProgress(pbWebLoad.getProgress() + 1);
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
    }
}
