/*
 * Hosts a web page in a JavaScript-bridge WebView and answers named calls from that page with
 * native actions. These actions are image preview, photo pick-and-upload, opening a URL in a new
 * copy of this screen, building a share card, saving a base64 image, a screen-capture overlay and
 * alert sounds. Photo selection spans three steps: the selectLocalPhoto handler stores the page's
 * callback, the picker result arrives in onActivityResult, and uploadAvatar sends the uploaded
 * image URL back through that stored callback. A loading image sits over the WebView from page
 * start until the page finishes, and the chrome client swaps the WebView for a full-screen custom
 * view and back.
 */
package com.zenvolio.app.module.medical.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.zenvolio.app.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.CallBackInterface;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.ScaleUtils;
import com.zenvolio.core.util.share.ShareDialogManager;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5MedicalCommonActivity extends AppBarActivity implements View.OnClickListener {
    /**
     * Result code set just before finishing, when the page's userInfoFilled call reports type 2.
     */
    public static final int RESULT_UPDATE_MEMBER = 0xc9;

    /**
     * Ties the picker started in selectLocalPhotoForAvatar to the branch in onActivityResult that
     * starts the upload.
     */
    private static final int REQUEST_SELECT_IMAGE = 100;
    private static final String TAG = "H5MiNiMoFillInfoActivity";

    private MyBridgeWebView webView;
    private FrameLayout customViewContainer;
    /**
     * Non-null only while a custom view is on screen; onShowCustomView uses this to refuse a
     * second one.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Callback of the latest selectLocalPhoto call; a newer call replaces it, so only the latest
     * request gets the uploaded URL.
     */
    private CallBackInterface callBackPhoto;
    /**
     * Null until the page calls getShareInfo; while null, the share button does nothing.
     */
    private CommonCard commonCard;
    private String url;

    /**
     * Null whenever no loading image is attached, which onPageStarted checks so it never stacks a
     * second one.
     */
    private ImageView webLoadingView;

    /**
     * Overlay for the captureScreen bitmap, hidden until a capture and again after
     * closeShotScreen.
     */
    private FrameLayout shotScreenFl;

    /**
     * A pool of up to three simultaneous streams; the three ids stand for alert levels 1, 2 and 3
     * in playAlertAudio.
     */
    private SoundPool soundPool;
    private int soundOneId;
    private int soundTwoId;
    private int soundThreeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_medical_common);
        setAppBarRightIcon(R.drawable.appbar_icon_share);

        shotScreenFl = (FrameLayout) rootView.findViewById(R.id.shot_screen_fl);
        shotScreenFl.setVisibility(View.INVISIBLE);

        // SoundPool loads sounds asynchronously, so a sound requested before its load completes is
        // not played.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundOneId = soundPool.load(this, R.raw.lowalarm, 1);
        soundTwoId = soundPool.load(this, R.raw.middlealarm, 1);
        soundThreeId = soundPool.load(this, R.raw.highalarm, 1);

        // Also reused by load(); the jumpUrl handler launches new instances with this same extra.
        url = getIntent().getStringExtra("url");
        customViewContainer = (FrameLayout) rootView.findViewById(R.id.customViewContainer);

        webView = (MyBridgeWebView) rootView.findViewById(R.id.webView);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // JavaScript must be on for the bridge handlers registered below to be reachable from the
        // page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setDefaultHandler(new DefaultHandler());
        // The listener manages the loading image; the chrome client handles titles, custom views
        // and alert().
        webView.setListener(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(url);

        // After 500 ms, forces a relayout and redraw of the WebView; the isFinishing check skips
        // this if the activity is already closing.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
                if (isFinishing()) return;
                webView.requestLayout();
                webView.invalidate();
        }, 500);

        registerHandlers();
    }

    /**
     * Builds a 120 dp loading image, using the doctor drawable when the is_minimo_doctor flag is
     * set, and attaches it as a child of the WebView.
     */
    private void addWebLoadingView() {
        webLoadingView = new ImageView(this);
        Integer loadingDrawable = R.drawable.medical_webpage_loading;
        if(this.getResources().getBoolean(R.bool.is_minimo_doctor)) {
            loadingDrawable = R.drawable.medical_doctor_webpage_loading;
        }
        Glide.with(this).load(loadingDrawable)
                .override(DeviceUtils.dip2px(120), DeviceUtils.dip2px(120)).centerCrop()
                .into(webLoadingView);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        int screenWidth = DeviceUtils.getScreenWidth();
        // The left padding centres the image: on a 1080 px screen at density 3, 120 dp is 360 px,
        // giving (1080 - 360) / 2 = 360 px.
        webLoadingView.setPadding((screenWidth - DeviceUtils.dip2px(120))/2, 0 ,0 ,0);
        webView.addView(webLoadingView, params);
    }

    @Override
    public void onAppBarRightClick() {
        // Sharing is possible only after getShareInfo has produced a card.
        if (commonCard != null) {
            ShareDialogManager.getShareDialog().show(this, commonCard, true, true);
        }
    }

    private void registerHandlers() {

        webView.registerStartMap(this);

        // Expects {"pos": n, "imgs": [...]} and opens the viewer at index pos, which is 0 when
        // absent. A missing or empty list does nothing, and malformed JSON is only logged.
        webView.registerHandler("previewImages", (data, callBack) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int position = jsonObject.optInt("pos");
                JSONArray jsonArray = jsonObject.optJSONArray("imgs");
                if (jsonArray != null && jsonArray.length() > 0) {
                    String[] images = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        images[i] = jsonArray.optString(i);
                    }
                    BaseUtils.viewMultiImage(this, images, images, position, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Answers {"appNavigationHeight": value}, where value is whatever ScaleUtils.dip2px gives
        // for 0 dp.
        webView.registerHandler("appNavigationHeight", (data, callBack) -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appNavigationHeight", ScaleUtils.dip2px(this, 0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callBack.onCallBack(jsonObject.toString());
        });

        // Gives no immediate answer; the stored callback is answered later by uploadAvatar, and
        // nothing happens if the picker is cancelled or the upload fails.
        webView.registerHandler("selectLocalPhoto", (data, callBack) -> {
            callBackPhoto = callBack;
            selectLocalPhotoForAvatar();
        });

        // Opens the given URL in a new instance of this activity, stacking screens. optString
        // yields an empty string for a missing key, so the length check is what filters out absent
        // URLs.
        webView.registerHandler("jumpUrl", (data, callBack) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String url = jsonObject.optString("url");
                if (url != null && url.length() > 0) {
                    Intent intent = new Intent(H5MedicalCommonActivity.this, H5MedicalCommonActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Only stores share data for the app bar button; the page gets no answer.
        webView.registerHandler("getShareInfo", (data, callBack) -> {
            if (data != null && data.length() > 0) {
                createShareCard(data);
            }
        });

        // Only type 2 closes the screen with RESULT_UPDATE_MEMBER; other types are ignored. getInt
        // throws when "type" is missing, and that exception is caught and logged.
        webView.registerHandler("userInfoFilled", (data, callBack) -> {
            try {
                JSONObject jsonObject = new JSONObject(data);
                int type = jsonObject.getInt("type");
                if (type == 2) {
                    setResult(RESULT_UPDATE_MEMBER);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        // Expects {"data": base64 image}, saves it in FileSaveDir.SAVE_IMAGE, then shows a toast
        // and answers {"success": 1} on success or {"success": 0, "error": ...} on failure.
        webView.registerHandler("savePhoto", (data, callBack) -> {
            if (data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String dataString = jsonObject.optString("data");
                    byte[] bytes = Base64.decode(dataString, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // Names follow the pattern yyyyMMdd-HHmmssSSS.jpg; millisecond precision keeps
                    // quick successive saves from sharing a name.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmssSSS");
                    String fileName = sdf.format(System.currentTimeMillis()) + ".jpg";
                    String filePath = ImageBmUtils.saveBitmap(FileSaveDir.SAVE_IMAGE, fileName, bitmap);
                    if (filePath != null) {
                        // The path given to the media scan is rebuilt from the directory and file
                        // name rather than taken from filePath.
                        BaseUtils.notifyScanFile(this, FileSaveDir.SAVE_IMAGE + fileName);
                        Toast.makeText(this, "图片已保存到" + FileSaveDir.SAVE_IMAGE, Toast.LENGTH_LONG).show();
                        if (callBack != null) {
                            JSONObject success = new JSONObject();
                            try {
                                success.put("success", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callBack.onCallBack(success.toString());
                        }
                    } else {
                        Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
                        if (callBack != null) {
                            JSONObject success = new JSONObject();
                            try {
                                success.put("success", 0);
                                success.put("error", "保存图片失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callBack.onCallBack(success.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Snapshots the WebView's drawing cache, copies it at scale 1.0 on both axes and shows the
        // copy in the overlay; the page gets no answer.
        webView.registerHandler("captureScreen", (data, callBack) -> {
            webView.setDrawingCacheEnabled(true);
            Bitmap cropBitmap = webView.getDrawingCache(true);
            Matrix matrix = new Matrix();
            matrix.setScale(1.0f, 1.0f);
            Bitmap scaleBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, cropBitmap.getWidth(),
                    cropBitmap.getHeight(), matrix, false);

            ImageView screenIv = (ImageView) rootView.findViewById(R.id.screen_Iv);
            Button closeBtn = (Button) rootView.findViewById(R.id.close_btn);
            // Each capture rebinds the close button, and closeShotScreen releases the cache again.
            closeBtn.setOnClickListener(view -> closeShotScreen());
            screenIv.setImageBitmap(scaleBitmap);

            shotScreenFl.setVisibility(View.VISIBLE);
        });

        // Expects {"type": n}; a missing type reads as 0, which plays nothing.
        webView.registerHandler("playAlertAudio", (data, callBack) -> {
            if (data != null) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int type = jsonObject.optInt("type");
                    playAlertAudio(type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * SoundPool.play takes left volume, right volume, priority, loop and rate, so each level plays
     * once at normal speed with the left channel at 1.0 and the right at 0.3. Levels other than 1
     * to 3 are ignored.
     */
    private void playAlertAudio(int level) {
        if (level == 1) {
            soundPool.play(soundOneId, 1, (float) 0.3,1, 0, (float) 1.0);
        } else if (level == 2) {
            soundPool.play(soundTwoId, 1, (float) 0.3,1, 0, (float) 1.0);
        } else if (level == 3) {
            soundPool.play(soundThreeId, 1, (float) 0.3,1, 0, (float) 1.0);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the loaded sounds before the base class tears down; no play call may follow.
        soundPool.release();
        super.onDestroy();
    }

    /**
     * Hides the overlay, drops the WebView's drawing cache and detaches the bitmap from the
     * ImageView.
     */
    private void closeShotScreen () {
        shotScreenFl.setVisibility(View.INVISIBLE);
        ImageView screenIv = (ImageView) rootView.findViewById(R.id.screen_Iv);
        webView.destroyDrawingCache();
        screenIv.setImageBitmap(null);
    }

    /**
     * The result comes back through onActivityResult with REQUEST_SELECT_IMAGE.
     */
    private void selectLocalPhotoForAvatar() {
       BaseUtils.selectSingleImageAndCrop(this, 1, 1, REQUEST_SELECT_IMAGE);
    }

    /**
     * Maps title, desc, image and url into a type-0 card whose click payload is {"aid": 2, "p":
     * url}. Missing fields become empty strings, and malformed JSON leaves any earlier card in
     * place.
     */
    private void createShareCard(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String descr = jsonObject.optString("desc");
            String img = jsonObject.optString("image");
            String url = jsonObject.optString("url");

            commonCard = new CommonCard();
            commonCard.setCardType(0);
            commonCard.setCardTitle(title);
            commonCard.setCardDescr(descr);
            commonCard.setCardImage(img);
            JSONObject clickObject = new JSONObject();
            try {
                clickObject.put("aid", 2);
                clickObject.put("p", url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            commonCard.setCardClick(clickObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows progress and uploads the file through OSSManager under the user id, type 2 and a
     * unique key built from the current role's id. The task is passed to cancelTaskOnDestroy.
     */
    private void uploadAvatar(final String path) {
        showProgress();
        cancelTaskOnDestroy(OSSManager.uploadFile(BaseApplication.getUserId_2().longValue(),
                2, path,
                BaseUtils.generateUniqueKey(BaseApplication.getCurrentUserRole(bindIid).getId()),
                new OSSManager.OSSCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result,
                                          String objectKey, String url) {
                        // Answers the stored selectLocalPhoto callback with {"image": url};
                        // without a stored callback the URL is dropped.
                        dismissProgress();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("image", url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (callBackPhoto != null) {
                            callBackPhoto.onCallBack(jsonObject.toString());
                        }
                    }

                    @Override
                    public void onFailure(boolean isCancel, PutObjectRequest request,
                                          ClientException clientException, ServiceException serviceException) {
                        // A cancelled upload skips both the progress dismissal and the failure
                        // toast.
                        if (!isCancel) {
                            dismissProgress();
                            Toast.makeText(H5MedicalCommonActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ));
    }

    /**
     * Reloads the intent URL; does nothing before onCreate has created the WebView or when the URL
     * is empty.
     */
    public void load() {
        if (webView != null) {
            if (url.length() > 0) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request starts an upload, using the path the picker
        // returns in "extra_single_image_path".
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("extra_single_image_path");
            uploadAvatar(path);
        }
    }

    /**
     * Drives the loading image's lifecycle; its shouldOverrideUrlLoading returns false for every
     * URL.
     */
    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isIntercepted) {
            return false;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description,
                                    String failingUrl) {
            // Removes the image but keeps the field set, so later onPageStarted calls add no new
            // image until onPageFinished clears it.
            H5MedicalCommonActivity.this.webView.removeView(webLoadingView);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Prevents stacking images when onPageStarted fires several times, for example across
            // redirects.
            if(webLoadingView == null) {
                H5MedicalCommonActivity.this.addWebLoadingView();
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Clearing the field lets the next page start attach a fresh loading image.
            H5MedicalCommonActivity.this.webView.removeView(webLoadingView);
            webLoadingView = null;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        private View videoProgressView;

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty or null titles keep the current app bar title.
            if (title != null && title.length() > 0) {
                setAppBarTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // The variant with orientation forwards to the two-argument version and ignores the
            // requested orientation.
            onShowCustomView(view, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once on first request, then reused.
            if (videoProgressView == null) {
                videoProgressView = layoutInflater.inflate(R.layout.layout_video_progress, null);
            }
            return videoProgressView;
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Only one custom view at a time: a second request is dismissed at once through its
            // own callback.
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

        /**
         * Reverses onShowCustomView: it restores the WebView, detaches the view, notifies the
         * stored callback and clears customView so the next show is accepted. It returns early
         * when nothing is shown.
         */
        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (customView == null) {
                return;
            }
            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Shows the message in a native, non-cancelable dialog but confirms jsResult at once, so
         * the page's alert() returns without waiting for the button. Returning true stops the
         * WebView from showing its own dialog.
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
            localBuilder.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定",null);
            localBuilder.setCancelable(false)
                    .setIcon(R.drawable.ic_launcher);
            localBuilder.create().show();
            jsResult.confirm();
            return true;
        }

    }
}
