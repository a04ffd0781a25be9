/*
 * Shows one live event's detail page in a bridge-enabled WebView and carries out, in native code,
 * what the page asks for through JavaScript bridge handlers: sharing, following a user, opening
 * links and entering the live room. The page sends its live data through "getH5Info", which fills
 * liveInfo, reveals the share icon and collects image URLs for the share card. Entering the room
 * runs through parseAccessPermission, which picks between direct entry, a six-digit password check
 * and a paid order settled through WeixinPayUtils. The pay outcome arrives through call(int), and
 * onResume checks it after the pay app returns. The distribution key fetched at start goes into
 * share cards and into the share-count request.
 */
package com.zenvolio.app.module.live.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvolio.app.R;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.network.order.PayOrderCreateResponse;
import com.zenvolio.app.util.common.MyGsonUtils;
import com.zenvolio.app.view.dialog.ShareDialog;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.jsbridge.BridgeHandler;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.CallBackInterface;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.restful.api.AbstractResponse;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.FriendCreateResponse;
import com.zenvolio.core.network.restful.api.request.account.ShareDistrKeyResponse;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.openapi.wechat.PayCallback;
import com.zenvolio.core.openapi.wechat.WeixinPayUtils;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.core.video.live.request.VideoVerifyPasswordResponse;
import com.zenvolio.core.view.dialog.EditTextDialog;
import com.zenvolio.core.view.dialog.TextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PayCallback to get the pay result through call(int), and the share listener to get
 * onSuccess and onFailure after a share.
 */
public class H5LiveDetailActivity extends AppBarActivity implements PayCallback, BaseShareDialog.WeiXinShareListener{
    private static final String TAG = "H5LiveDetailActivity";

    private String url;
    /**
     * Taken from the "id" extra, which defaults to 0. It is used for the page URL, the bridge
     * calls, password checks, room entry and deletion.
     */
    private long liveId;
    private MyBridgeWebView webView;
    private FrameLayout customViewContainer;

    /**
     * Non-null only while a full-screen view from the page is shown in customViewContainer. It
     * also blocks a second one from being shown.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LiveInfo liveInfo;
    /**
     * Set from the order-create response. A value of 0 means no order was created here, and
     * payResultAction then shows nothing.
     */
    private long orderId;
    /**
     * The JavaScript callback of the last "shareLiveFeed" call. It is replaced on each call and
     * gets {"ret":0} when the share succeeds.
     */
    private CallBackInterface shareCallBack;
    private Handler handler;

    /**
     * Starts empty and stays empty for guests, for failed requests or when the server sends no
     * data. While empty, countDistrShare sends nothing.
     */
    private String distrKey = "";
    /**
     * Image URLs pulled from the live's subjects by captureLiveImages. They go into the share
     * card.
     */
    private final List<String> imgUrls = new ArrayList<>();

    /**
     * Set once the pay request is handed off and cleared in call(int). onResume uses it to tell
     * that the user came back from paying.
     */
    private boolean alreadyGoToWeixinPay;
    /**
     * Once set it stays true, so no later onResume reports a failure.
     */
    private boolean isWeixinPaySuccess;

    /**
     * Builds {"ret":0} and passes it to the page's callback. With a null callback, which happens
     * when sharing started from the app bar, the page is simply not told.
     */
    private void handleShareSuccessful(CallBackInterface function) {
        JSONObject object = new JSONObject();
        try {
            object.put("ret", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (function != null) {
            function.onCallBack(object.toString());
        }
    }

    /**
     * Reports a finished share to the server together with the distribution key and the live id,
     * and ignores the result. Without a key the request is skipped.
     */
    private void countDistrShare() {
        if (distrKey.length() <= 0) {
            return;
        }
        String dataId = Long.toString(liveId);
        if (dataId.length() > 0) {
            ApiParam param = new ApiParam(BaseApplication.getAccessToken());
            param.setUrl(Url.COUNT_SALE_SHARE);
            param.setResponseClazz(ApiResponse.class);
            UserRole currentUserRole = BaseApplication.getCurrentUserRole(getBindIid());
            param.putParam("iid", currentUserRole.getInterestId());
            param.putParam("rid", currentUserRole.getId());
            param.putParam("dataType", 23);
            param.putParam("dataId", dataId);
            param.putParam("multiDisKey", distrKey);
            executeRequest(new ApiRequest(param, new MyResponseListener<ApiResponse>(this, false){
                @Override
                public void onResponse(ApiResponse abstractResponse) {
                    super.onResponse(abstractResponse);
                }
            }, new MyResponseErrorListener(this, false){
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }
            }), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent status bar has to be requested before super.onCreate, because the app
        // bar setup below depends on it.
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        setAppBarRightIcon(R.drawable.appbar_icon_share);
        // Stays hidden until "getH5Info" supplies liveInfo, since createCard returns null without
        // it.
        setAppBarRightIconVisible(false);
        liveId = getIntent().getLongExtra("id", 0);
        url = "https://m." + BaseApplication.getContext().getString(R.string.share_domain) + "/app/pay/liveDetail?id=" + liveId + "&iid=" + getBindIid();
        customViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);
        webView = (MyBridgeWebView) findViewById(R.id.webView);
        // Starts fetching the key now, so it is usually ready by the time the user shares.
        loadDistributionKey();
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setListener(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);
        // Half a second after load starts, forces a new layout and redraw of the WebView. It is
        // skipped if the activity is already finishing.
        new Handler().postDelayed(() -> {
            if (isFinishing())
                return;

            webView.requestLayout();
            webView.invalidate();
        }, 500);

        registerHandlers();
    }

    /**
     * Builds the intent that starts this screen. The id is read back in onCreate under the same
     * "id" key.
     */
    public static Intent newIntent(Context context, long liveId) {
        Intent intent = new Intent(context, H5LiveDetailActivity.class);
        intent.putExtra("id", liveId);
        return intent;
    }

    /**
     * Asks the server for this user's distribution key. Guests return before any request is sent.
     */
    private void loadDistributionKey() {
        //请求后台获取Distribution Key
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl(Url.SALE_MARK);
        param.setResponseClazz(ShareDistrKeyResponse.class);
        UserRole currentUserRole = BaseApplication.getCurrentUserRole(getBindIid());
        // A guest has no role, so no key: shares go without one.
        if (GuestUtils.isGuest()) {
            return;
        }
        param.putParam("iid", currentUserRole.getInterestId());
        param.putParam("rid", currentUserRole.getId());
        executeRequest(new ApiRequest(param, new MyResponseListener<ShareDistrKeyResponse>(this){
            @Override
            public void onResponse(ShareDistrKeyResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // A successful reply with null data stores "" rather than null, so the length
                    // check in countDistrShare cannot fail on null.
                    distrKey = response.getData() == null ? "" : response.getData();
                }
            }
        }, new MyResponseErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        doShare();
    }

    /**
     * Shows the share dialog with this activity as the share listener. The two false flags are
     * passed through unchanged.
     */
    private void doShare() {
        ShareDialog dialog = new ShareDialog();
        dialog.show(this, createCard(), this,
                false, false);
    }

    /**
     * Returns null until liveInfo exists. Otherwise it builds a card whose click payload is JSON
     * with "aid", the title as "con", "p" (a JSON string of id and iid nested inside), the
     * distribution key and "rid". A put failure is swallowed, and whatever fields were set are
     * kept.
     */
    private CommonCard createCard() {
        CommonCard card= null;
        if (liveInfo != null) {
            card = new CommonCard();
            card.setCardType(0);
            card.setCardTitle(liveInfo.getTitle());
            card.setCardDescr("哇哦！精彩的LIVE正在直播！好内容就要一起分享～快来围观吧！≥Ö‿Ö≤");
            card.setCardImage(liveInfo.getPoster());
            card.setUrls(imgUrls.toArray(new String[imgUrls.size()]));
            JSONObject object = new JSONObject();
            JSONObject paramObject = new JSONObject();
            try {
                paramObject.put("id", liveInfo.getId());
                paramObject.put("iid", bindIid);
                object.put("aid", 68);
                object.put("con", liveInfo.getTitle());
                object.put("p", paramObject.toString());
                object.put("distrKey", distrKey);
                object.put("rid", liveInfo.getRid());
            } catch (Exception e) {
            }
            card.setCardClick(object.toString());
        }
        return card;
    }

    /**
     * The subjects string is a JSON object whose "subjectText" is itself a JSON array held in a
     * string. Each entry of type 3 has a "content" string that parses to an object with the image
     * URL in "con". For example, [{"type":3,"content":"{\"con\":\"a.jpg\"}"},{"type":1}] yields
     * ["a.jpg"]. The list is cleared only when subjectText is non-empty, and a parse error keeps
     * whatever was added before it.
     */
    private void captureLiveImages() {
        if (liveInfo != null && liveInfo.getSubjects() != null) {
            try {
                JSONObject object = new JSONObject(liveInfo.getSubjects());
                String subjectText = object.optString("subjectText");//正文
                if (!TextUtils.isEmpty(subjectText)) {
                    imgUrls.clear();
                    JSONArray jsonArray = new JSONArray(subjectText);
                    for (int i=0; i<jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int type = jsonObject.optInt("type");
                        if (type == 3) {//单图片
                            String content = jsonObject.optString("content");
                            if (!TextUtils.isEmpty(content)) {
                                JSONObject json = new JSONObject(content);
                                String con = json.optString("con"); //图片URL
                                imgUrls.add(con);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers native handlers the page calls by name. Each one receives the page's data string
     * and an optional callback into JavaScript.
     */
    private void registerHandlers() {
        webView.registerStartMap(this);
        webView.registerPreviewImg(this);
        // Expects {"url":...} and opens that URL in an outside app through ACTION_VIEW. Malformed
        // JSON is only logged.
        webView.registerHandler("download", (data, function) -> {
            JSONObject object = null;
            try {
                object = new JSONObject(data);
                String url = object.optString("url");
                openWebPage(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        webView.registerHandler("shareLiveFeed", (data, function) -> {
            shareCallBack = function;
            doShare();
        });

        // The "user" field is a JSON string, not an object, so it is parsed a second time to reach
        // "rid". On success the app shows a toast and tells the page {"attention":true}. A failed
        // request never calls the page's callback.
        webView.registerHandler("attentionUser", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackInterface function) {
                try {
                    JSONObject object = new JSONObject(data);
                    String user = object.optString("user");
                    JSONObject json = new JSONObject(user);
                    long rid = json.optLong("rid");

                    ApiParam param = new ApiParam();
                    param.setUrl(Url.FRIENDSHIPS_CREATE_URL);
                    param.setResponseClazz(FriendCreateResponse.class);
                    param.putParam("rid", rid);
                    ApiRequest<FriendCreateResponse> request = new ApiRequest<>(param,
                            new MyResponseListener<FriendCreateResponse>(H5LiveDetailActivity.this) {
                                @Override
                                public void onResponse(FriendCreateResponse response) {
                                    super.onResponse(response);
                                    if (response.isSuccess()) {
                                        Toast.makeText(H5LiveDetailActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                        if (function != null) {
                                            try {
                                                JSONObject object = new JSONObject();
                                                object.put("attention", true);
                                                function.onCallBack(object.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }, new MyResponseErrorListener(H5LiveDetailActivity.this));
                    executeRequest(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the native live list and ignores the page's data.
        webView.registerHandler("scanLiveFeedList", (data, function) -> startActivity(LiveListActivity.newIntent(H5LiveDetailActivity.this)));

        webView.registerHandler("enterLiveFeed", (data, function) -> parseAccessPermission());

        // Rebuilds liveInfo field by field from the page's "liveInfo" object. Missing fields fall
        // back to the opt* defaults such as 0 or "". After that the share icon is shown and the
        // share images are gathered.
        webView.registerHandler("getH5Info", (data, function) -> {
            try {
                if (TextUtils.isEmpty(data))
                    return;
                JSONObject object = new JSONObject(data);
                JSONObject liveInfoObject = object.optJSONObject("liveInfo");
                liveInfo = new LiveInfo();
                liveInfo.setId(liveInfoObject.optLong("id"));
                liveInfo.setTitle(liveInfoObject.optString("title"));
                liveInfo.setName(liveInfoObject.optString("name"));
                liveInfo.setHdImg(liveInfoObject.optString("hdImg"));
                liveInfo.setPoster(liveInfoObject.optString("poster"));
                liveInfo.setRid(liveInfoObject.optLong("rid"));
                liveInfo.setIid(liveInfoObject.optLong("iid"));
                liveInfo.setViewStatus(liveInfoObject.optInt("viewStatus"));
                liveInfo.setFee(liveInfoObject.optDouble("fee"));
                liveInfo.setSubjects(liveInfoObject.optString("subjects"));
                liveInfo.setStartTime(liveInfoObject.optLong("startTime"));
                liveInfo.setGainInfo(liveInfoObject.optInt("gainInfo"));
                liveInfo.setAssistant(liveInfoObject.optString("assistant"));
                liveInfo.setAnchors(liveInfoObject.optString("anchors"));
                if (liveInfo != null) {
                    setAppBarRightIconVisible(true);
                    captureLiveImages();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Throws if no installed app can handle the intent, because startActivity is called without a
     * check.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onAppBarLeftClick() {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Steps back through the WebView's history first and closes the screen only when there is
     * none. Both the app bar back button and the system back button come here.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * super.finish runs at once. The decor view is emptied and the WebView destroyed 500 ms later.
     * The null checks stop a second finish call from destroying it twice.
     */
    @Override
    public void finish() {
        new Handler().postDelayed(() -> {
                View view = getWindow().getDecorView();
                if (view != null) {
                    ViewGroup decorView = (ViewGroup) view;
                    decorView.removeAllViews();
                }
                if (webView != null) {
                    webView.destroy();
                    webView = null;
                }
        }, 500);
        super.finish();
    }

    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isWebViewCallBack) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Shows the close button only when the page has history to go back through.
            setWebViewCloseBtnVisible(webView.canGoBack());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * Shows a full-screen view from the page, such as a video, in place of the WebView. If one
         * is already showing, the new one is turned down at once through its callback.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (customView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();

            customView = null;
        }


        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            builder.create().show();
            result.confirm();
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Drops the pay callback registered in weixinPay, so the shared utility no longer refers
        // to this activity.
        WeixinShareUtils.getInstance().setPayCallBack(null);
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        LogUtils.e(TAG, "onSuccess");
        handleShareSuccessful(shareCallBack);
        countDistrShare();
    }

    @Override
    public void onFailure() {

    }

    /**
     * Chooses how to enter by view status. 0 enters directly, 3 goes to payment, 1, 2 and 4 ask
     * for the password first, and any other value does nothing. Without liveInfo from the page
     * nothing happens.
     */
    private void parseAccessPermission() {
        if (liveInfo == null)
            return;

        if (liveInfo.getViewStatus() == 0) {
            enterLiveRoom();
        } else if(liveInfo.getViewStatus() == 1){
            showInputPasswordDialog();
        } else if (liveInfo.getViewStatus() == 2) {
            showInputPasswordDialog();
        } else if (liveInfo.getViewStatus() == 3) {
            payVisitFee();
        } else if (liveInfo.getViewStatus() == 4) {
            showInputPasswordDialog();
        }
    }

    private void enterLiveRoom() {
        startActivity(LiveContentListActivity.newIntent(H5LiveDetailActivity.this, liveId));
    }

    /**
     * The input takes digits only and at most six of them. Confirm checks that there are exactly
     * six and otherwise keeps the dialog open with a toast.
     */
    private void showInputPasswordDialog() {
        EditTextDialog dialog = new EditTextDialog(this);
        dialog.setTitle("进入密码");
        dialog.setHint("请输入6位数字密码");
        dialog.setMaxLength(6);
        dialog.getInputEditText().setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        dialog.setLeftBtn(view -> dialog.dismiss());
        dialog.setRightBtn(view -> {
            if (dialog.getInputText().length() == 6) {
                dialog.dismiss();
                verifyEnterPassword(dialog.getInputText());
            } else {
                BaseUtils.showToastTop(H5LiveDetailActivity.this, "请输入6位数字密码");
            }
        });
        dialog.show();
    }

    /**
     * Checks the password on the server, then continues by status. If correct, status 1 goes on to
     * payment and statuses 2 and 4 enter the room. If wrong, statuses 1 and 4 ask again, while
     * status 2 offers to pay instead. Unsuccessful responses do nothing more.
     */
    private void verifyEnterPassword(String visitPassword) {
        ApiParam param = new ApiParam(BaseApplication.getAccessToken());
        param.setUrl(Url.VERIFY_LIVE_PASSWORD);
        param.setResponseClazz(VideoVerifyPasswordResponse.class);
        UserRole currentUserRole = BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid());
        param.putParam("iid", currentUserRole.getInterestId());
        param.putParam("userId", currentUserRole.getId());
        param.putParam("liveId", liveId);
        param.putParam("password", visitPassword);
        executeRequest(new ApiRequest(param, new MyResponseListener<VideoVerifyPasswordResponse>(this){
            @Override
            public void onResponse(VideoVerifyPasswordResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    if (Boolean.TRUE.equals(response.getT())) {
                        if (liveInfo.getViewStatus() == 1) {
                            payVisitFee();
                        } else if (liveInfo.getViewStatus() == 2 || liveInfo.getViewStatus() == 4){
                            enterLiveRoom();
                        }
                    } else {
                        if (liveInfo.getViewStatus() == 1 || liveInfo.getViewStatus() == 4) {
                            showInputPasswordDialog();
                            BaseUtils.showToastTop(H5LiveDetailActivity.this, "密码不正确，请重新输入");
                        } else if (liveInfo.getViewStatus() == 2) {
                            showToPayDialog();
                        }
                    }
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    /**
     * A fee above 0 opens a confirmation dialog before an order is created, and status 1 gets
     * wording that mentions the password step. A fee of 0 or less enters directly, which includes
     * the -1 set after a payment in this session.
     */
    private void payVisitFee() {
        if (liveInfo.getFee() > 0) {
            TextDialog dialog = new TextDialog().create(this);
            String message = "需要支付 ¥" + liveInfo.getFee() + " 进入LIVE，支付成功后，再次进入本LIVE不再收费";
            if (liveInfo.getViewStatus() == 1) {
                message = "验证密码后，还需要支付 ¥" + liveInfo.getFee() + " 进入LIVE，支付成功后，再次进入本LIVE不再收费";
            }
            dialog.setTitle(message);
            dialog.addButton("放弃", view -> dialog.dismiss());
            dialog.addButton("确定", view -> {
                dialog.dismiss();
                createOrder(BaseApplication.getCurrentUserRole(bindIid).getId(), liveInfo.getFee());
            });
            dialog.setCanceledOnTouchOutside(false);
        } else {
            enterLiveRoom();
        }
    }

    /**
     * 创建支付订单
     */
    private void createOrder(long rid, double fee) {
        ApiParam param = new ApiParam();
        param.setUrl(com.zenvolio.app.config.Url.ORDER_CREATE_WITH_PAY_PARAMS);
        param.setResponseClazz(PayOrderCreateResponse.class);
        param.putParam("iid", bindIid);
        param.putParam("orderType", 17);
        param.putParam("rid", rid);
        // Raw offset in milliseconds without daylight saving, for example 28800000 for UTC+8.
        param.putParam("timeZone", TimeZone.getDefault().getRawOffset());
        param.putParam("keys", String.valueOf(liveInfo.getId()));
        param.putParam("remark", "");
        param.putParam("payType", 2);
        param.putParam("name", liveInfo.getTitle());
        param.putParam("ridSecret", BaseShareDialog.createRidSecret());
        // Fee, title and live id go to the server as one JSON string under "property".
        Map map = new HashMap();
        map.put("fee", fee);
        map.put("title", liveInfo.getTitle());
        map.put("liveId", liveInfo.getId());
        param.putParam("property", MyGsonUtils.toJson(map));
        executeRequest(new ApiRequest(param, new MyResponseListener<PayOrderCreateResponse>(this){
            @Override
            public void onResponse(PayOrderCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    orderId = response.getOrderId();
                    // The response fields are passed in weixinPay's order: prepay id, nonce,
                    // timestamp and signature.
                    weixinPay(response.getRet1(), response.getRet(), response.getTimestamp(), response.getSign());
                }
            }
        }, new MyResponseErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * Registers this activity for the pay result before starting the pay request. The flag is then
     * set so that onResume knows a payment was started.
     */
    private void weixinPay(String prepayId, String nonceStr, String timeStamp, String sign) {
        WeixinPayUtils weixinPayUtils = new WeixinPayUtils();
        WeixinShareUtils.getInstance().setPayCallBack(this);
        weixinPayUtils.payReq(null, null, prepayId, nonceStr, timeStamp, sign);
        alreadyGoToWeixinPay = true;
    }

    /**
     * Reports the outcome only when an order was created. On success the fee is set to -1, so
     * later entries skip payment through payVisitFee, and the live room is opened.
     */
    private void payResultAction(boolean isSuccess) {
        if (orderId != 0) {
            if (isSuccess) {
                com.zenvolio.app.util.common.BaseUtils.showToast(H5LiveDetailActivity.this, "支付成功");
                liveInfo.setFee(-1);
                startActivity(LiveContentListActivity.newIntent(H5LiveDetailActivity.this, liveId));
            } else {
                com.zenvolio.app.util.common.BaseUtils.showToast(H5LiveDetailActivity.this, "支付失败");
            }
        }
    }

    @Override
    public void call(int errCode) {
        dismissProgress();
        alreadyGoToWeixinPay = false;
        if (errCode == 0) {//支付成功
            isWeixinPaySuccess = true;
            payResultAction(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user returns from paying, the app waits 500 ms so that a success result
        // arriving through call(int) can set isWeixinPaySuccess. Without it, the app shows the
        // failure message.
        if (alreadyGoToWeixinPay) {//本次进入到微信支付
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(() -> {
                if (!isWeixinPaySuccess) {//提示支付失败
                    payResultAction(false);
                }
            }, 500);
        }
    }

    /**
     * Offered after a wrong password when the status is 2. Confirming goes on to payVisitFee.
     */
    protected void showToPayDialog() {
        TextDialog dialog = new TextDialog().create(this);
        dialog.setTitle("是否通过付费观看？");
        dialog.addButton("取消", (view) -> {
            dialog.dismiss();
        });

        dialog.addButton("确定", (view) -> {
            dialog.dismiss();
            payVisitFee();

        });
    }

    /**
     * Asks for confirmation before deleting, because deletion cannot be undone.
     */
    public void del(){
        final TextDialog textDialog=new TextDialog().create(this);
        textDialog.setTitle("删除LIVE后不可恢复，是否确定删除？");
        textDialog.addButton("取消", view -> textDialog.dismiss());
        textDialog.addButton("确定", view -> {
            textDialog.dismiss();
            deleteLive();
        });
    }

    /**
     * Deletes the live by id. On success it returns RESULT_OK to the caller and closes the screen,
     * and a failed response leaves the screen open.
     */
    private void deleteLive() {
        ApiParam param = new ApiParam();
        param.setUrl(com.zenvolio.app.config.Url.LIVE_DEL);
        param.setResponseClazz(AbstractResponse.class);
        param.putParam("id", liveId);
        executeRequest(new ApiRequest(param, new MyResponseListener<AbstractResponse>(this){
            @Override
            public void onResponse(AbstractResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    com.zenvolio.app.util.common.BaseUtils.showToast(H5LiveDetailActivity.this, "LIVE删除成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, new MyResponseErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }), false);
    }

}
