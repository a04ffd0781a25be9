/*
 * Hosts the store cart web page in a bridge WebView and links it to native screens. getInstance
 * stores top and bottom margins in the arguments. onCreateView applies them as layout params,
 * adding the status bar height to the top margin, then builds the cart URL, configures and loads
 * the WebView and registers the JS bridge handlers. The chrome client swaps the WebView for a
 * full-screen container when the page shows a custom view, keeping it in the customView and
 * customViewCallback fields until onHideCustomView restores the page. load() reloads the same URL
 * and does nothing until onCreateView has set the WebView.
 */
package com.zenvolio.app.module.shopping.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenvolio.app.R;
import com.zenvolio.app.module.base.order.activity.OutdoorsOrderConfirmActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.jsbridge.BridgeHandler;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.CallBackInterface;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.ScaleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCartFragment extends SuperFragment implements View.OnClickListener {

    private String url;
    private FrameLayout customViewContainer;
    private MyBridgeWebView webView;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public static GoodsCartFragment getInstance(int topMargin, int buttomMargin){
        GoodsCartFragment cartFragment = new GoodsCartFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read back in onCreateView.
        bundle.putInt("topMargin",topMargin);
        bundle.putInt("bottomMargin",buttomMargin);
        cartFragment.setArguments(bundle);
        return cartFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This inflates with the inherited layoutInflater rather than the inflater parameter and
        // stores the result in the inherited rootView field.
        rootView = layoutInflater.inflate(R.layout.fragment_goods_cart,container,false);

        // Both margins stay 0 when the fragment was created without arguments.
        int topMargin = 0;
        int bottomMargin = 0;
        if(getArguments()!=null){
            topMargin = getArguments().getInt("topMargin");
            bottomMargin = getArguments().getInt("bottomMargin");
        }

        // On API 19 and above the status bar height is added, so a topMargin of 100 with a 72 px
        // status bar becomes 172.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            topMargin += BaseUtils.getStatusBarHeight(getActivity()) ;
        }

        // These params replace the ones from inflation, carrying the two computed margins with
        // full width and height.
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayoutParams.topMargin = topMargin;
        linearLayoutParams.bottomMargin = bottomMargin;
        rootView.setLayoutParams(linearLayoutParams);

        url = "https://m." + BaseApplication.getContext().getString(R.string.share_domain) + "/app/store/cart?iid=" + activity.getBindIid();
        customViewContainer = (FrameLayout) rootView.findViewById(R.id.customViewContainer);
        webView = (MyBridgeWebView) rootView.findViewById(R.id.webView);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // JavaScript has to be on for the page to reach the handlers registered in
        // registerHandlers.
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

        // After 500 ms the WebView is forced to lay out and redraw again, unless the activity is
        // already finishing by then.
        new Handler().postDelayed(() -> {
            if(activity.isFinishing()){
                return;
            }
            webView.requestLayout();
            webView.invalidate();
        }, 500);

        registerHandlers();
        return rootView;
    }

    private void registerHandlers(){
        webView.registerStartMap(activity);
        webView.registerHandler("shopCarOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackInterface callBack) {
                // The order screen opens only when GuestUtils.checkLogin returns false.
                if (!GuestUtils.checkLogin(activity)) {
                    try {
                        // Malformed data, or a missing keys, type or property field, throws
                        // JSONException, which is printed, so no screen opens.
                        JSONObject jsonObject = new JSONObject(data);
                        Intent intent = new Intent(getActivity(), OutdoorsOrderConfirmActivity.class);
                        intent.putExtra("keys", jsonObject.getString("keys"));
                        intent.putExtra("type", jsonObject.getInt("type"));
                        intent.putExtra("property", jsonObject.getString("property"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Replies with ScaleUtils.dip2px for 0 dp; the callback runs even if put fails, in which
        // case the page receives an empty object.
        webView.registerHandler("appNavigationHeight", (data, callBack) -> {
            JSONObject object = new JSONObject();
            try {
                object.put("appNavigationHeight", ScaleUtils.dip2px(activity, 0.0F));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(object.toString());
        });
    }

    public void load() {
        // url is assigned in the same onCreateView pass that sets webView, so the null check on
        // webView also guards url.
        if (webView != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }
    /**
     * Every callback is empty, and shouldOverrideUrlLoading returns false for every URL.
     */
    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isLoad) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        private View videoProgressView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The orientation is ignored and both show paths share the two-argument logic below.
            this.onShowCustomView(view, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {

            // The progress view is inflated on first request and the same instance is returned
            // afterwards.
            if (videoProgressView == null) {
                videoProgressView = layoutInflater.inflate(R.layout.layout_video_progress, null);
            }

            return videoProgressView;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) { // 全屏播放按钮的响应
            // While a custom view is already showing, a new one is refused by calling its
            // callback's onCustomViewHidden straight away.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The view and callback are stored so that onHideCustomView can remove this view and
            // report back through this callback.
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Nothing is done if no custom view is showing, so a repeated hide call is harmless.
            if (customView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            // customView is cleared last; until then onShowCustomView would refuse a new view.
            customView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog is built from the WebView's own context, with a single OK button that has
            // no listener.
            final AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);

            // 禁止响应按back键的事件
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();// 因为没有绑定事件，需要强行confirm
            // Returning true tells WebView the alert was handled here, so no default dialog
            // appears, and because the result was already confirmed the page continues before the
            // user taps the button.
            return true;
        }

    }
}
