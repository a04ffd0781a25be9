/*
 * Hosts a web registration page in a bridge-enabled WebView and serves the page's native requests.
 * The URL is built from the share domain, the entry type and a doctor-build flag. Page scripts
 * call named bridge handlers to get the device location, pick and upload an avatar, open external
 * links, or report that the form is done. Location and photo replies come later, so their
 * callbacks are kept in fields until the fix or the upload finishes. Back navigation walks web
 * history before closing, and finish tears down the views 500 ms later.
 */
package com.zenvolio.app.module.medical.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.CallBackInterface;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.LocationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class H5MiNiMoFillInfoActivity extends AppBarActivity {
    private static final String TAG = H5MiNiMoFillInfoActivity.class.getSimpleName();

    /**
     * Request code for the image picker, matched in onActivityResult before the picked path is
     * uploaded.
     */
    private static final int REQUEST_SELECT_IMAGE = 100;
    /**
     * Result code returned to the caller when the page reports type 2, meaning a member was added.
     */
    public static final int RESULT_ADD_MEMBER = 101;

    private MyBridgeWebView webView;
    private FrameLayout customViewContainer;

    /**
     * Non-null only while a fullscreen custom view is shown; onShowCustomView refuses a second
     * view while it is set, and onHideCustomView clears it.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;

    private String h5Url;

    private LocationManager locationManager;
    /**
     * Fields from the latest location fix; each fix overwrites all six before they are sent to the
     * page.
     */
    private String province;
    private String city;
    private String county;
    private String address;
    private double lat;
    private double lng;
    /**
     * Bridge callback of the most recent getUserLocation call; a new request replaces it, so only
     * the latest caller gets the reply.
     */
    private CallBackInterface callBackAddress;
    private CallBackInterface callBackPhoto;
    /**
     * Loading overlay, non-null while shown; onPageStarted adds one only when this is null.
     */
    private ImageView webLoadingView;

    // 1 hides the app bar back controls; defaults to 2
    public int enterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAppBarTitle("新增成员");
        setContentView(R.layout.activity_h5);
        // Defaults to 2 when the extra is missing; the same value is also sent to the page as the
        // type query parameter.
        enterType = getIntent().getIntExtra("fillinfo_enter_type", 2);
        if (enterType == 1) {
            setAppBarLeftIconVisible(false);
            setAppBarLeftTextVisible(false);
        }

        h5Url = "https://" + BaseApplication.getContext().getString(R.string.share_domain) + "/reg?type=" + enterType;
        if (getResources().getBoolean(R.bool.is_minimo_doctor)) {
            h5Url = h5Url + "&d=1";
        }
        customViewContainer = findViewById(R.id.customViewContainer);
        webView = findViewById(R.id.webView);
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
        webView.loadUrl(h5Url);
        // force a relayout of the web view shortly after loading starts
        new Handler().postDelayed(() -> {
            // The activity may already be finishing, and finish destroys and nulls webView after
            // its own 500 ms delay, so the relayout is skipped.
            if (isFinishing()) {
                return;
            }
            webView.requestLayout();
            webView.invalidate();
        }, 500);

        registerHandlers();
    }

    private void addWebLoadingView() {

        webLoadingView = new ImageView(this);
        Integer resId = R.drawable.medical_webpage_loading;
        if (getResources().getBoolean(R.bool.is_minimo_doctor)) {
            resId = R.drawable.medical_doctor_webpage_loading;
        }
        Glide.with(this).load(resId).override(DeviceUtils.dip2px(120), DeviceUtils.dip2px(120)).centerCrop().into(webLoadingView);


        // Height -1 is MATCH_PARENT, so the overlay fills the web view vertically while centered
        // in it.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        int width = DeviceUtils.getScreenWidth();
        // Left padding pushes the 120 dp image toward the horizontal center; e.g. a 1080 px screen
        // with 120 dp = 360 px gives (1080 - 360) / 2 = 360 px.
        int padding = (width - DeviceUtils.dip2px(120)) / 2;
        webLoadingView.setPadding(padding, 0, 0, 0);
        webView.addView(webLoadingView, p);

    }

    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isLoad) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The null check stops overlays from stacking when several page starts arrive before a
            // finish.
            if (webLoadingView == null) {
                addWebLoadingView();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // With web history, the close button is shown and the title shifted to make room;
            // otherwise both are reset.
            boolean canGoBack = webView.canGoBack();
            if (canGoBack) {
                H5MiNiMoFillInfoActivity.this.setAppBarTitlePadding(getResources().getDimensionPixelOffset(R.dimen.web_title_margin));
                H5MiNiMoFillInfoActivity.this.setWebViewCloseBtnVisible(true);
            } else {
                H5MiNiMoFillInfoActivity.this.setAppBarTitlePadding(0);
                H5MiNiMoFillInfoActivity.this.setWebViewCloseBtnVisible(false);
            }
            // Nulling the field lets the next page start add a fresh overlay.
            webView.removeView(webLoadingView);
            webLoadingView = null;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Hides the overlay when loading fails, so it does not stay over the error page.
            webView.removeView(webLoadingView);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty page title falls back to the default "add member" title.
            if (title.length() <= 0) {
                title = "新增成员";
            }
            setAppBarTitle(title);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // Ignores the requested orientation and uses the two-argument handling.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A view is already shown, so the new one is refused by telling its callback it is
            // hidden at once.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            customView = view;
            // The web view is hidden while the custom view fills the container.
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Nothing to hide if no custom view is shown.
            if (customView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);

            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            // The WebView is told the view is gone, and customView is cleared so a later show is
            // accepted.
            customViewCallback.onCustomViewHidden();
            customView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // 处理javascript中的alert
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);

            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            builder.create().show();
            // The alert is confirmed at once, before the user taps OK, so the script resumes
            // without waiting for the dialog.
            result.confirm();
            return true;
        }
    }

    private void getLocation() {
        // Any earlier locate still running is stopped before a new one starts.
        if (locationManager != null) {
            locationManager.stopLocate();
        }
        // The final local lets the callback stop its own manager, even if the field has since been
        // replaced by a newer request.
        final LocationManager manager = new LocationManager();
        locationManager = manager;
        manager.startLocate(new LocationManager.LocationCallback() {
            @Override
            public void locationCallback(BDLocation location) {
                // Stopping on the first callback makes each request one-shot; a null location
                // sends no reply to the page.
                manager.stopLocate();
                if (location != null) {
                    province = location.getProvince();
                    city = location.getCity();
                    county = location.getDistrict();
                    address = location.getAddrStr();
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    JSONObject json = new JSONObject();
                    try {
                        // Latitude and longitude are always sent, text fields only when non-empty;
                        // e.g. a fix with no district gives
                        // {"latitude":..,"longitude":..,"province":..,"city":..,"address":..}.
                        json.put("latitude", lat);
                        json.put("longitude", lng);
                        if (province != null && province.length() > 0)
                            json.put("province", province);
                        if (city != null && city.length() > 0)
                            json.put("city", city);
                        if (county != null && county.length() > 0)
                            json.put("district", county);
                        if (address != null && address.length() > 0)
                            json.put("address", address);
                        // No reply is sent if the page never registered a location callback.
                        if (callBackAddress != null)
                            callBackAddress.onCallBack(json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void registerHandlers() {
        webView.registerStartMap(this);
        webView.registerPreviewImg(this);
        // 自定义的下载方法
        webView.registerHandler("download", (data, callBack) -> {
            try {
                JSONObject object = new JSONObject(data);
                // optString yields "" for a missing url, which openWebPage drops because it has no
                // http or https scheme.
                String url = object.optString("url");
                openWebPage(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        webView.registerHandler("getUserLocation", (data, callBack) -> {
            // The callback is stored before locating starts, so the asynchronous fix can answer
            // this call.
            callBackAddress = callBack;
            getLocation();
        });

        webView.registerHandler("selectLocalPhoto", (data, callBack) -> {
            // Kept until the picked image is uploaded; the reply is sent from uploadAvatar's
            // success callback.
            callBackPhoto = callBack;
            selectLocalPhotoForAvatar();
        });

        webView.registerHandler("userInfoFilled", (data, callBack) -> {
            try {
                JSONObject object = new JSONObject(data);
                // getInt throws on a missing type, which is caught and keeps the page open. Type 1
                // opens IndexActivity and closes this screen, type 2 returns RESULT_ADD_MEMBER,
                // and other values are ignored.
                int type = object.getInt("type");
                if (type == 1) {
                    Intent intent = new Intent(H5MiNiMoFillInfoActivity.this, IndexActivity.class);
                    startActivity(intent);
                    finish();
                } else if (type == 2) {
                    setResult(RESULT_ADD_MEMBER);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private void selectLocalPhotoForAvatar() {
        // The picked image path comes back through onActivityResult under REQUEST_SELECT_IMAGE.
        BaseUtils.selectSingleImageAndCrop(this, 1, 1, REQUEST_SELECT_IMAGE);
    }

    private void openWebPage(String url) {
        Uri u = Uri.parse(url);
        String scheme = u.getScheme();
        // Only http and https links reach the outside browser; a null scheme, as for an empty
        // string, fails both checks and returns.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // BROWSABLE limits the intent to activities that accept links opened from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(u);
        startActivity(intent);
    }

    @Override
    public void onAppBarLeftClick() {
        // The app-bar back and the system back both go through back(), so both walk web history
        // first.
        back();
    }


    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Pages go back through web history first; the activity closes only at the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    public void finish() {
        // Teardown is delayed 500 ms while super.finish runs at once. Later it clears the decor
        // view and destroys the WebView, nulling it for the relayout guard in onCreate.
        new Handler().postDelayed(() -> {
            ViewGroup dectorView = (ViewGroup) getWindow().getDecorView();
            if (dectorView != null) {
                dectorView.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }, 500);
        super.finish();

    }

    private void uploadAvatar(String path) {
        showProgress();
        // The object name is a unique key derived from the current user role's id; bindIid comes
        // from the superclass.
        String fileName = BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(bindIid).getId());
        // Wrapping the task in cancelTaskOnDestroy ties the upload to the activity's lifecycle.
        cancelTaskOnDestroy(OSSManager.uploadFile(BaseApplication.getUserId_2().longValue(),
                2, path, fileName, new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String path, String url) {

                        dismissProgress();
                        JSONObject object = new JSONObject();
                        try {
                            // The page receives {"image": url} with the uploaded file's address.
                            object.put("image", url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (callBackPhoto != null) {
                            callBackPhoto.onCallBack(object.toString());
                        }
                    }

                    @Override
                    public void onFailure(boolean isCanceledException, PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                        // Canceled uploads skip both dismissing the progress and the failure
                        // toast; other failures show a short "avatar upload failed" message.
                        if (!isCanceledException) {
                            dismissProgress();
                            Toast.makeText(H5MiNiMoFillInfoActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful picks for this request are handled; the cropped image path is read from
        // the extra and uploaded.
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == RESULT_OK) {
            final String path = data.getStringExtra("extra_single_image_path");
            uploadAvatar(path);
        }
    }

    @Override
    protected void onDestroy() {
        // No cleanup is done here; the WebView teardown happens in finish.
        super.onDestroy();
    }
}
