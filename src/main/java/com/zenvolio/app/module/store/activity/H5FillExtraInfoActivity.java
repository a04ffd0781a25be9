/*
 * Shows a web page for filling in extra account info and connects it to native features through a
 * JS bridge. The page calls chooseImages, and the picker result comes back through
 * onActivityResult. That step records the chosen paths in selectedImagePaths and returns them as
 * localIds. The page then calls uploadImage with one of those localIds, and the file is
 * compressed, uploaded with OSSManager and answered with its picUrl. Plain file inputs go through
 * a separate chooser path, fullscreen video is handled by swapping custom views, and saving or
 * skipping leaves for another activity.
 */
package com.zenvolio.app.module.store.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.TagsChooseActivity;
import com.zenvolio.core.database.handler.CommonHandler;
import com.zenvolio.core.image.util.BitmapCompressUtils;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.CallBackInterface;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class H5FillExtraInfoActivity extends AppBarActivity {
    private String url;
    private static final String TAG = "H5FillExtraInfoActivity";
    private MyBridgeWebView webView;
    /**
     * Holds the callback of the latest uploadImage call; a new call replaces it, and both success
     * and failure replies go to it.
     */
    private CallBackInterface uploadImageCallBack;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;

    /**
     * Set when the page asks for images, because the picker answer arrives later in
     * onActivityResult.
     */
    private CallBackInterface chooseImagesCallBack;
    /**
     * Paths the user picked in this activity; uploadImage refuses any localId not in this set, so
     * the page can only upload files it got back from chooseImages.
     */
    private final Set<String> selectedImagePaths = new HashSet<>();
    private static final int REQUEST_SELECT_IMAGES_SINGLE = 100;
    private static final int REQUEST_SELECT_IMAGES_MULTIPLE_REQ = 101;

    /**
     * Pending callbacks for an HTML file input; request codes 1 and 2 stay apart from 100 and 101,
     * so onActivityResult can tell the two flows apart.
     */
    public ValueCallback<Uri> mUploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 1;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    /**
     * File chooser for older WebView file inputs: the callback is stored so that onActivityResult
     * can hand back exactly one Uri.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "图片选择"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Android 5+ variant: GET_CONTENT for images is wrapped in a chooser, and the result is given
     * back as an array.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_h5);

        // The page address is built from the share_domain resource and the bound iid, so each
        // identity gets its own form.
        url = "https://m." + BaseApplication.getContext().getString(R.string.share_domain) + "/app/account/fillinfo?iid=" + getBindIid();

        customViewContainer = findViewById(R.id.customViewContainer);

        webView = findViewById(R.id.webView);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // JavaScript and DOM storage must be on for the bridge handlers and the page script to
        // work.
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

        // Forces one relayout and redraw 500 ms after load; the check skips it if the activity is
        // already closing.
        new Handler().postDelayed(() -> {
            if (H5FillExtraInfoActivity.this.isFinishing()) return;
            webView.requestLayout();
            webView.invalidate();
        }, 500);

        // The handlers are registered on the same main-thread pass as loadUrl, before the page can
        // start calling them.
        registerHandlers();
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        finish();
        startActivity(new Intent(this, IndexActivity.class));
    }

    private void registerHandlers() {
        webView.registerStartMap(this);
        webView.registerPreviewImg(this);

        // Opens the given url in an outside viewer through ACTION_VIEW; the page gets no reply.
        webView.registerHandler("download", (data, callBack) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.optString("url");
                openWebPage(url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // maxImages of 1 opens the single picker; any other value, including 0 when the key is
        // absent, opens the multi picker with that limit.
        webView.registerHandler("chooseImages", (data, callBack) -> {
            LogUtils.e(TAG, data);
            chooseImagesCallBack = callBack;
            try {
                JSONObject jsonObject = new JSONObject(data);
                selectImages(jsonObject.optInt("maxImages"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // isShowProgressTips of 1 turns on progress updates; localId must be a path returned by an
        // earlier chooseImages call.
        webView.registerHandler("uploadImage", (data, callBack) -> {
            LogUtils.e(TAG, data);
            uploadImageCallBack = callBack;
            try {
                JSONObject jsonObject = new JSONObject(data);
                uploadImage(jsonObject.optInt("isShowProgressTips"),
                        jsonObject.optString("localId")
                );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Ignores the data and sends no reply; the form closes and tag choosing follows.
        webView.registerHandler("saveExtraUserInfo", (data, callBack) -> {
            finish();
            startActivity(new Intent(this, TagsChooseActivity.class));
        });
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Sends byte totals to the page's vc.showProgressTips handler, for example
     * {"total":2048,"received":512}; the reply is ignored.
     */
    private void showProgress(long total, long received) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("total", total);
            jsonObject.put("received", received);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webView.callHandler("vc.showProgressTips", jsonObject.toString(), data -> {

        });
    }

    private void selectImages(int maxImages) {
        if (maxImages == 1) {
            BaseUtils.selectSingleImage(this, REQUEST_SELECT_IMAGES_SINGLE);
        } else {
            BaseUtils.selectMultiImage(this, maxImages, REQUEST_SELECT_IMAGES_MULTIPLE_REQ);
        }
    }

    /**
     * Null or unknown ids get an immediate failure reply; otherwise one file is compressed, so
     * index 0 of both result arrays belongs to it.
     */
    private void uploadImage(int isShowProgressTips, String localId) {
        if (localId == null || !selectedImagePaths.contains(localId)) {
            handleUploadImageFailure();
            return;
        }
        BitmapCompressUtils.compressImage(new String[]{localId},
                (String[] compressedImagsPath, String[] originalImgPath) -> {
                    LogUtils.e(TAG, "compress image success");
                    // If the activity is closing, the upload is dropped and the page gets no
                    // reply.
                    if (isFinishing()) {
                        LogUtils.e(TAG, "activity is finishing");
                        return;
                    }
                    _uploadImage(isShowProgressTips, originalImgPath[0], compressedImagsPath[0]);
                });
    }

    private void _uploadImage(int isShowProgressTips, String originalImgPath, String compressedImgPath) {
        long userId = BaseApplication.getUserId_2();
        // The storage key is made from the id of the current role for bindIid.
        String path = BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(bindIid).getId());

        // cancelTaskOnDestroy ties the upload to the activity's lifetime; a cancelled upload ends
        // up in onFailure with cancel set.
        cancelTaskOnDestroy(OSSManager.uploadFile(userId, 2, compressedImgPath, path,
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result, String path, String url) {
                        // The compressed temp file is removed, and the server url is linked to the
                        // original local path in the background. Then the page gets success 1 with
                        // picUrl.
                        BaseUtils.deleteFileIfIsCompressedImageFile(path);
                        setupServerUrlLocalPathRelationshipAsync(url, originalImgPath);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("success", 1);
                            jsonObject.put("picUrl", url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        uploadImageCallBack.onCallBack(jsonObject.toString());
                    }

                    @Override
                    public void onFailure(boolean cancel, PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // The compressed file is removed in every failure case, but only uploads
                        // that were not cancelled send the failure reply.
                        BaseUtils.deleteFileIfIsCompressedImageFile(compressedImgPath);
                        if (!cancel) {
                            handleUploadImageFailure();
                        }
                    }

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        // The upload reports (current, total) while showProgress takes (total,
                        // received), so the order is swapped here.
                        if (isShowProgressTips == 1) {
                            showProgress(totalSize, currentSize);
                        }
                    }
                }));
    }

    /**
     * The failure reply always has the same shape, success 0 and an empty picUrl, for both
     * rejected ids and failed uploads.
     */
    private void handleUploadImageFailure() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", 0);
            jsonObject.put("picUrl", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        uploadImageCallBack.onCallBack(jsonObject.toString());
    }

    /**
     * The database write for the url-to-path link runs on the async task helper, off the main
     * thread.
     */
    private void setupServerUrlLocalPathRelationshipAsync(String url, String localPath) {
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                CommonHandler.setupServerUrlLocalPathRelationship(url, localPath);
                return null;
            }
        };
        BaseUtils.executeAsyncTask(task);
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
     * Back steps through the web history first and only closes the activity on the first page.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The decor view is cleared and the WebView destroyed 500 ms later, while super.finish
        // runs at once; webView is set to null so the teardown happens only once.
        new Handler().postDelayed(() -> {
            ViewGroup view = (ViewGroup) getWindow().getDecorView();
            if (view != null) {
                view.removeAllViews();
            }
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }, 500);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled first; the file-input checks below run for every result,
        // because their request codes differ.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_IMAGES_SINGLE) {
                if (chooseImagesCallBack != null) {
                    // A missing path is still put in localIds as null, but it is not added to the
                    // set of paths that may be uploaded.
                    String singleImagePath = data.getStringExtra("extra_single_image_path");
                    if (singleImagePath != null) {
                        selectedImagePaths.add(singleImagePath);
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("success", 1);
                        JSONArray array = new JSONArray();
                        array.put(singleImagePath);
                        jsonObject.put("localIds", array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    chooseImagesCallBack.onCallBack(jsonObject.toString());
                }

            } else if (requestCode == REQUEST_SELECT_IMAGES_MULTIPLE_REQ) {
                // Every non-null path becomes uploadable; the array keeps the picker's order, for
                // example two paths give a localIds array of two.
                String[] multipleImagesPath = data.getStringArrayExtra("extra_multiple_images_path");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("success", 1);
                    JSONArray array = new JSONArray();
                    for (String multipleImagePath : multipleImagesPath) {
                        if (multipleImagePath != null) {
                            selectedImagePaths.add(multipleImagePath);
                        }
                        array.put(multipleImagePath);
                    }
                    jsonObject.put("localIds", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chooseImagesCallBack.onCallBack(jsonObject.toString());
            }

        } else if (requestCode == REQUEST_SELECT_IMAGES_SINGLE || requestCode == REQUEST_SELECT_IMAGES_MULTIPLE_REQ) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", 0);
                jsonObject.put("localIds", new JSONArray());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chooseImagesCallBack.onCallBack(jsonObject.toString());
        }

        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            // Cancellation or missing data sends null, which releases the page's file input;
            // clearing the field makes sure the answer is given only once.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            // On Android 5+ a cancel sends an empty array rather than null, while a pick sends an
            // array of one.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // An empty page title is replaced with a fixed default. Each title also resets the app
            // bar: the icons are hidden, the left button is disabled and the right text is set to
            // the skip label.
            if (title.length() <= 0) {
                title = "个人信息";
            }
            setAppBarTitle(title);
            setAppBarRightIconVisible(false);
            setAppBarLeftEnable(false);
            setAppBarLeftIconVisible(false);
            setAppBarRightText("跳过");
        }

        /**
         * The orientation hint is ignored; both forms share one handler.
         */
        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // View and callback are kept so that onHideCustomView can remove the view and tell the
            // WebView it is gone.
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Ends early when no custom view is showing, so a second hide call does nothing.
            if (customView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            // Tells the WebView the fullscreen view is closed, then clears the field so a new one
            // can be shown.
            customViewCallback.onCustomViewHidden();
            customView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows the alert as a native dialog that the user cannot cancel. result.confirm is
            // called straight away, so the script goes on without waiting. Returning true stops
            // the WebView from showing its own alert.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.setIcon(R.drawable.ic_launcher);
            b.create().show();
            result.confirm();
            return true;
        }

        /**
         * These overloads serve file inputs on older WebView versions; acceptType and capture are
         * ignored, and the picker always asks for images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(uploadMsg);
            return true;
        }
    }

    /**
     * Web page events for the bridge WebView; only onPageFinished acts.
     */
    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {
        @Override
        public void onPageFinished(WebView view, String url) {
            // With back history, the title is offset and a close button appears so the user can
            // leave without stepping back through every page.
            if (webView.canGoBack()) {
                setAppBarTitlePadding(getResources().getDimensionPixelOffset(R.dimen.web_title_margin));
                setWebViewCloseBtnVisible(true);
            } else {
                setAppBarTitlePadding(0);
                setWebViewCloseBtnVisible(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean selfClose) {
            // Returning false lets the WebView load every url itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }
    }

}
