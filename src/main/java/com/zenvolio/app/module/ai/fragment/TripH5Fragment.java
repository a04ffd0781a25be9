/*
 * Hosts a JavaScript-bridge web page inside a fragment and answers three bridge calls from the
 * page: sharing an image to WeChat, opening a ranking page in H5Activity, and saving a base64
 * image to external storage. onCreateView reads type, id, url and title back from the arguments,
 * configures the web view, loads url, then registers the handlers. The chrome client swaps the web
 * view for a full-screen container while the page shows a custom view such as video. The page
 * client ties the activity's progress indicator to the start, finish and error of a page load.
 */
package com.zenvolio.app.module.ai.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.view.dialog.ListDialog;
import com.zenvolio.core.view.dialog.TextDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TripH5Fragment extends SuperFragment {

    private static final String TAG = "TripH5Fragment";
    private String url;
    private String id;
    private int type;
    private String title;
    private MyBridgeWebView webView;
    /**
     * The full-screen view the page asked to show, or null when none is shown; at most one is held
     * at a time.
     */
    private View customView;
    /**
     * Holds customView while it is shown and is visible only during that time.
     */
    private FrameLayout customViewContainer;

    /**
     * The values go into fields and into the arguments, which onCreateView reads back so that a
     * recreated fragment keeps them. url is loaded in onCreateView.
     */
    public static TripH5Fragment newInstance(int type, String id, String url,String title) {

        TripH5Fragment fragment = new TripH5Fragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("id", id);
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        fragment.url = url;
        fragment.id = id;
        fragment.type = type;
        fragment.title = title;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // The arguments take precedence over the fields set in newInstance, so a fragment
        // recreated with only its arguments still gets type, id, url and title.
        if (args != null) {
            type = args.getInt("type");
            id = args.getString("id");
            url = args.getString("url");
            title = args.getString("title");
        }
        rootView = inflater.inflate(R.layout.activity_h5, container, false);

        customViewContainer = (FrameLayout) rootView.findViewById(R.id.customViewContainer);
        webView = (MyBridgeWebView) rootView.findViewById(R.id.webView);
        // JavaScript must stay enabled for the bridge and the page scripts to work; multiple
        // windows and automatic window opening let scripts call window.open.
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

        // Half a second after creation, the web view is forced to lay out and redraw again; the
        // check skips this if the activity is already finishing.
        new Handler().postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            webView.requestLayout();
            webView.invalidate();
        }, 500);
        // Handlers are registered on the bridge by name, and the page calls them as
        // tripResultShare, tripResultRank and savePhoto.
        registerHandlers();
        return rootView;
    }

    @Override
    public void updateData(Bundle bundle) {
        // Reloads the same url and ignores the bundle.
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Offers two share targets and sends the img field of the page's JSON to WeChat as an image;
     * the friends item passes 0 and the Moments item passes 1. A missing img becomes an empty
     * string, and a JSON parse error only logs the error and hides the progress.
     */
    private void showShareOperate(String data) {
        ListDialog dialog = new ListDialog();
        dialog.create(activity)
                .addItem("分享到微信好友", v -> {
                    dialog.dismiss();
                    activity.showProgress();
                    LogUtils.e(TAG, data);
                    try {
                        JSONObject json = new JSONObject(data);
                        String img = json.optString("img");
                        WeixinShareUtils.getInstance().shareImage(0,activity,img);
                        // Progress is hidden as soon as shareImage returns.
                        activity.dismissProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.dismissProgress();
                    }
                })
                .addItem("分享到微信朋友圈", v -> {
                    dialog.dismiss();
                    activity.showProgress();
                    LogUtils.e(TAG, data);
                    try {
                        JSONObject json = new JSONObject(data);
                        String img = json.optString("img");
                        WeixinShareUtils.getInstance().shareImage(1,activity,img);
                        activity.dismissProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.dismissProgress();
                    }
                });
    }

    /**
     * Below API 23 this always returns true. From 23 on, it returns false whenever either storage
     * permission is missing at call time, after asking for it, so the current save is reported as
     * failed even if the user then grants access.
     */
    private boolean haveStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100)) {
                return false;
            }
        }
        return true;
    }

    private void registerHandlers() {
        webView.registerHandler("tripResultShare", (data, function) -> showShareOperate(data));
        webView.registerHandler("tripResultRank", (data, function) -> {
            LogUtils.e(TAG, data);
            try {
                JSONObject json = new JSONObject(data);
                Long iid = json.optLong("iid");
                Long tripId = json.optLong("tripId");
                // optLong yields 0 for a missing key; for example, iid 12 and tripId 34 give
                // ".../app/trajectory/signrank?iid=12&tripId=34", and a missing tripId gives
                // tripId=0.
                String url = Url.COMMON_HEAD_URL_H5 + "/app/trajectory/signrank?iid=" + iid + "&tripId=" + tripId;
                Intent intent = new Intent(activity, H5Activity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        webView.registerHandler("savePhoto", (data, function) -> {
            // Without storage access, the page still gets a reply with success 0 and an error
            // text, as long as it supplied a callback.
            if (!haveStoragePermission()) {
                TextDialog textDialog = new TextDialog().create(activity);
                textDialog.setCanceledOnTouchOutside(false);
                textDialog.setTitle("已关闭存储权限，可通过手机\"设置\"进入应用权限管理打开，开启后可以保存图片");
                textDialog.addButton("知道了", v -> {
                    textDialog.dismiss();
                });
                if (function != null) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("success", 0);
                        json.put("error", "保存图片失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    function.onCallBack(json.toString());
                }
                return;
            }
            // A null payload sends no reply at all.
            if (data != null) {
                try {
                    JSONObject json = new JSONObject(data);
                    // The image arrives base64-encoded in the data field; flag 0 is
                    // Base64.DEFAULT.
                    String Img = json.optString("data");
                    byte[] decodestring = Base64.decode(Img, 0);
                    // decodeByteArray returns null for bytes it cannot decode. saveBitmap then
                    // returns null, so the failure toast and callback are sent.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodestring, 0, decodestring.length);
                    // Year, zero-padded month, day and hour, and milliseconds. For example, Nov 2
                    // 2023 at 14:05:07.123 gives "20231102-140507123.jpg".
                    String timeFormat = "yyyyMMdd-HHmmssSSS";
                    String name = new SimpleDateFormat(timeFormat).format(System.currentTimeMillis()) + ".jpg";
                    // A non-null result from saveBitmap means success. The media scan then makes
                    // the file visible to gallery apps, and the page gets success 1.
                    if (ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, name,bitmap) != null) {
                        BaseUtils.notifyScanFile(activity, FileSaveDir.SAVE_IMAGE + name);
                        Toast.makeText(activity, "图片已保存到" + FileSaveDir.SAVE_IMAGE, Toast.LENGTH_LONG).show();
                        if (function != null) {
                            JSONObject json2 = new JSONObject();
                            try {
                                json2.put("success", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            function.onCallBack(json2.toString());
                        }
                    } else {
                        Toast.makeText(activity, "保存图片失败", Toast.LENGTH_SHORT).show();
                        if (function != null) {
                            JSONObject json1 = new JSONObject();
                            try {
                                json1.put("success", 0);
                                json1.put("error", "保存图片失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            function.onCallBack(json1.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks each permission and asks only for the missing ones, in one request under reqCode.
     * Returns true when a request was started and false when every permission was already granted.
     */
    private boolean requestPermission(String[] permissionString, int reqCode) {
        List<String> listPermissionNeeded = new ArrayList<String>();
        for (String permission : permissionString) {
            int ret = ContextCompat.checkSelfPermission(activity, permission);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                listPermissionNeeded.add(permission);
            }
        }

        if (listPermissionNeeded.size() > 0) {
            requestPermissions(listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), reqCode);
            return true;
        }

        return false;
    }

    /**
     * Handles full-screen video, its loading view and JavaScript alerts for the page.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View videoProgressView;

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            // The orientation-aware variant is routed to the two-argument one, so both paths share
            // the same single-view logic.
            onShowCustomView(view, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once and reused for every later request.
            if (videoProgressView == null) {
                videoProgressView = layoutInflater.inflate(R.layout.layout_video_progress, null);
            }
            return videoProgressView;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // While one custom view is shown, a second one is refused at once through its
            // callback, which keeps customView and the container in step.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView: shows the page again, hides and removes the view, and
            // clears customView so that a new one can be shown.
            super.onHideCustomView();
            if (customView == null)
                return;
            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customView = null;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
        }

        /**
         * Shows the alert as a native dialog that cannot be cancelled, then confirms the result at
         * once, so the page's script continues without waiting for the OK tap.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", null);
            // 不需要绑定按键事件
            builder.setCancelable(false);
            // 禁止响应按back键的事件
            builder.setIcon(R.drawable.ic_launcher);
            builder.create().show();
            result.confirm();
            return true;
        }
    }

    /**
     * Pairs the activity's progress indicator with page loading: it is shown when a page starts
     * and hidden when it finishes or fails.
     */
    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            activity.showProgress();
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            activity.dismissProgress();
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            activity.dismissProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s, boolean b) {
            // Returning false lets the web view load every URL itself.
            return false;
        }
    }

    /**
     * Finishes the activity at once, then half a second later empties its decor view and destroys
     * the web view. Setting webView to null makes a second run skip the destroy.
     */
    public void finish() {
        new Handler().postDelayed(() -> {
            final ViewGroup view = (ViewGroup) activity.getWindow().getDecorView();
            if (view != null) {
                view.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }, 500);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Clears the WeChat share callback so the shared helper keeps no callback after this
        // fragment is gone.
        WeixinShareUtils.getInstance().setCallback(null);
        super.onDestroy();
    }
}
