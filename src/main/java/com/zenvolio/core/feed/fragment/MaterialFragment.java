/*
 * Hosts a JavaScript-bridge WebView that shows the material list page for the host's bound id,
 * plus a publish menu toggled from the app bar. onCreateView positions the root view from the
 * margins passed through getInstance, then configures and loads the page. It also registers the
 * native handlers the page calls to preview images, read a navigation height, save images and
 * video, and open a link in H5Activity. MyWebChromeClient swaps the WebView for a container while
 * the page shows a full-screen view. The publish menu starts text publishing directly, or starts
 * an image or video pick whose result onActivityResult forwards to MaterialPublishActivity, and a
 * successful publish reloads the page through load().
 */
package com.zenvolio.core.feed.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.feed.activity.MaterialPublishActivity;
import com.zenvolio.core.feed.view.GlobalMaterialPublishView;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.oss.OSSManager;
import com.zenvolio.core.openapi.wechat.WeixinShareUtils;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.GuestUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.ScaleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialFragment extends SuperFragment implements View.OnClickListener {
    /**
     * Request code for MaterialPublishActivity, used both for text publishing and for the publish
     * screen opened after a pick, so a success from either reloads the page.
     */
    private static final int REQUEST_PUBLISH_TEXT = 100;
    private static final int REQ_CODE_PUBLISH_IMAGE = 201;
    private static final int REQ_CODE_PUBLISH_VIDEO = 202;

    private MyBridgeWebView webView;
    private FrameLayout customViewContainer;
    private String url;
    /**
     * Non-null while a full-screen view from the page is shown; onShowCustomView and
     * onHideCustomView keep it in step with customViewCallback.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private GlobalMaterialPublishView materialPubView;
    /**
     * Holds the latest photo-saving task; each savePhotos call replaces it.
     */
    private AsyncTask asyncTask;


    /**
     * The margins travel in the argument bundle so they survive fragment re-creation; onCreateView
     * reads them back and uses 0 when no arguments were set.
     */
    public static MaterialFragment getInstance(int topMargin ,int bottomMargin ) {
        MaterialFragment mFragment = new MaterialFragment ();
        Bundle bundle = new Bundle();
        bundle.putInt ( "topMargin",topMargin );
        bundle.putInt ( "bottomMargin",bottomMargin );
        mFragment.setArguments ( bundle );
        return mFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_material, container, false);
        //初始
        materialPubView = (GlobalMaterialPublishView) rootView.findViewById (R.id. globalMaterialPublishView );
        //设置点击事件
        materialPubView.setOnItemClick ( itemClick );
        int topMargin = 0,bottomMargin = 0;
        if (getArguments ()!=null){
            topMargin = getArguments ().getInt ( "topMargin" );
            bottomMargin = getArguments ().getInt ( "bottomMargin" );
        }

        // From API 19 the status bar height is added to the top margin; e.g. a passed 100 with a
        // status bar of 60 gives 160.
        if (Build.VERSION.SDK_INT >= 19) {
            topMargin = topMargin+BaseUtils.getStatusBarHeight(getActivity());
        }
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        rootView.setLayoutParams(params);
        // url is set before webView is assigned, so load() can rely on a non-null url whenever
        // webView is non-null.
        url = "https://m." + BaseApplication.getContext ().getString ( R.string.share_domain ) + "/app/source/list/"
                + activity.getBindIid ();

       customViewContainer = (FrameLayout) rootView.findViewById (R.id. customViewContainer);
        webView = (MyBridgeWebView) rootView.findViewById(R.id.webView);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // JavaScript must be on for the page to reach the handlers registered in registerHandlers.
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
        // The relayout runs half a second later on the thread that created the view, and is
        // skipped if the host activity is already finishing.
        new Handler().postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            webView.requestLayout();
            webView.invalidate();
        }, 500);

        registerHandlers();

        return rootView;
    }


    public void onAppBarRightClick() {
        // Each tap of the app-bar item flips the publish menu between shown and dismissed.
        if (materialPubView.isShow ()){
            materialPubView.dismiss ();
        }else {
            materialPubView.show();
        }
    }


    /**
     * Every callback here is empty, and shouldOverrideUrlLoading returns false for each url.
     */
    private class MyWebViewClient implements BridgeWebView.WebViewClientListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isLoad) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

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


    private class MyWebChromeClient extends WebChromeClient {


        /**
         * Created on the first request and then reused, so the video loading indicator is inflated
         * once per client.
         */
        private View videoProgressView;


        @Override
        public void onShowCustomView(
                View view, int requestedOrientation, CustomViewCallback callback) {
            // The requested orientation is dropped; both overloads share the single-view logic
            // below.
            onShowCustomView(view, callback);
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (videoProgressView == null) {
                videoProgressView = layoutInflater.inflate(R.layout.layout_video_progress, null);
            }
            return videoProgressView;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // The WebView is hidden and the page's view is placed in customViewContainer; the
            // callback is kept so onHideCustomView can report the view gone.
            customView = view;
            webView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(view);
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // A hide without a matching show returns after the superclass call.
            if (customView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            // The WebView is told the view is gone, and clearing customView afterwards lets the
            // next onShowCustomView through.
            customViewCallback.onCustomViewHidden();

            customView = null;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示");
            b.setMessage(message);
            b.setPositiveButton("确定", null);
            b.setCancelable(false);
            b.setIcon(R.drawable.ic_launcher);
            b.create().show();
            // The alert is confirmed as soon as the dialog appears, so the page's alert() returns
            // without waiting for the button; returning true stops the WebView from showing its
            // own dialog.
            result.confirm();
            return true;
        }
    }

    private void registerHandlers() {
        webView.registerStartMap(activity);
        //预览图片
        webView.registerHandler("previewImages", (data, callback) -> {
            try {
                JSONObject json = new JSONObject(data);
                // Expects an object with pos and an imgs array, and a missing pos reads as 0; e.g.
                // pos 1 with two urls builds a two-element array and passes index 1. The same
                // array fills both image arguments, nothing opens when imgs is absent or empty,
                // and the page's callback is never answered.
                int pos = json.optInt("pos");
                JSONArray imgs = json.optJSONArray("imgs");
                if (imgs != null && imgs.length() > 0) {
                    String[] images = new String[imgs.length()];
                    for (int i = 0; i < imgs.length(); i++) {
                        images[i] = imgs.optString(i);
                    }
                    BaseUtils.viewMultiImage(activity, images, images, pos, true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        webView.registerHandler("appNavigationHeight", (data, callback) -> {
            JSONObject object = new JSONObject ();
            try {
                object.put ( "appNavigationHeight",ScaleUtils.dip2px ( activity,0 ) );
            } catch (JSONException e) {
                e.printStackTrace ();
            }
            // The reply is sent even if put throws, in which case it is the empty object {}.
            callback.onCallBack ( object.toString () );

        });

        //保存素材
        webView.registerHandler("saveMaterial", (data, callback) -> {
            try {
                JSONObject json = new JSONObject(data);
                // Expects an images array and a videoUrl; optString gives "" for a missing
                // videoUrl, so the length check skips the video, and one call can start both
                // saves.
                JSONArray images = json.optJSONArray("images");
                String videoUrl = json.optString("videoUrl");
                if (images != null && images.length() > 0) {
                    List<String> imgs = new ArrayList<>();
                    for(int i=0;i<images.length();i++){
                        // A JSONException from any entry skips both the photo save and the video
                        // save, since both sit in the same try.
                        imgs.add ( images.getString ( i ) );
                    }
                    savePhotos ( imgs );
                }
                if (videoUrl.length() > 0) {
                    saveVideo ( videoUrl );
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        webView.registerHandler("scanDirectContent", (data, callback) -> {
            String url = "";
            try {
                JSONObject json = new JSONObject(data);
                // A missing url becomes "", and H5Activity is still started with it.
                url = json.optString("url");
                Intent intent = new Intent();
                intent.setClass(getContext(), H5Activity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private void savePhotos(List<String> imgs) {
        // This toast shows on the caller's thread; the result toasts below are posted to the main
        // looper because doInBackground runs off it.
        BaseUtils.showToast(getContext(), "正在保存图片...");
        asyncTask = new AsyncTask<List<String>, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(List<String>... lists) {
                List<String> images = lists[0];
                List<String> paths = new ArrayList<>();
                // Each url is saved on its own, and only files that exist afterwards are counted.
                for (String url : images) {
                    File file = WeixinShareUtils.saveImageToSdCard(activity, url);
                    if (file != null && file.exists()) {
                        paths.add(file.getAbsolutePath());
                    }
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // Success needs every url saved: 3 urls with 2 files written show the error toast.
                if(paths.size() == images.size()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseUtils.showToast ( getContext (),"图片已保存至本地文件");
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BaseUtils.showToast ( getContext (),"图片保存出现错误");
                        }
                    });
                }
                return paths;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                super.onPostExecute(strings);
            }
        };
        // The list is wrapped in a one-element array because doInBackground reads lists[0].
        BaseUtils.executeAsyncTask(asyncTask, new List[]{imgs});
    }

    private void saveVideo(String videoUrl) {
        // Takes the text after the last '/', e.g. a/b/clip.mp4 gives clip.mp4; a url with no '/'
        // is used whole, since lastIndexOf returns -1 and the substring starts at 0.
        String fileName = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
        LogUtils.e("FeedShareDialog", "fileName:" + fileName);
        if (fileName == null) {
            return;
        }
        // The target folder is Camera under DCIM on external storage.
        String downloadPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        Long userId = BaseApplication.getUserId_2();
        // The download task is passed to cancelTaskOnDestroy; success and failure both dismiss the
        // progress that onProgress shows.
        cancelTaskOnDestroy(OSSManager.downloadFile(userId,3, fileName, downloadPath,
                new OSSManager.OSSCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result, String path, String bucket) {
                        activity.dismissProgress();
                        BaseUtils.showToast(getContext(), "下载完成,已保存至本地:" + path);
                    }

                    @Override
                    public void onFailure(boolean b, GetObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        activity.dismissProgress();
                        BaseUtils.showToast(getContext(), "下载失败");
                    }

                    @Override
                    public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                        super.onProgress(request, currentSize, totalSize);
                        // Float division comes before scaling: 512 of 2048 bytes gives 0.25 and
                        // shows "25%", and the int cast truncates, so 999 of 1000 shows "99%".
                        float percent = (float) currentSize / totalSize;
                        activity.showProgressPercent((int) (percent * 100) + "%");
                    }
                }));
    }

    public void load() {
        // The webView check runs first, so before onCreateView the method does nothing and never
        // reads url.
        if(webView!=null&&url.length ()>0){
            webView.loadUrl(url);
        }
    }

    /**
     * Each publish action runs only when GuestUtils.checkLogin returns false; a true result shows
     * a login toast instead.
     */
    private final GlobalMaterialPublishView.ItemClick itemClick = new GlobalMaterialPublishView.ItemClick() {

        @Override
        public void onTextClick() {
            if (!GuestUtils.checkLogin ( activity )) {
                Intent intent = new Intent ( activity, MaterialPublishActivity.class );
                intent.putExtra("from", "from_main_activity");
                startActivityForResult ( intent, REQUEST_PUBLISH_TEXT );
            } else {
                BaseUtils.showToast ( activity, "请先登录账号" );
            }
        }

        @Override
        public void onImageClick() {
            if (!GuestUtils.checkLogin ( activity )) {
                // The pick is capped at MaterialPublishActivity.MAX_PHOTO_COUNT, and its result
                // comes back under REQ_CODE_PUBLISH_IMAGE.
                BaseUtils.selectMultiImage ( activity, MaterialPublishActivity.MAX_PHOTO_COUNT, REQ_CODE_PUBLISH_IMAGE );
            } else {
                BaseUtils.showToast ( activity, "请先登录账号" );
            }
        }

        @Override
        public void onVideoClick() {
            if (!GuestUtils.checkLogin ( activity )) {
                // A boolean resource chooses between BaseUtils.aliyunSortVideo and
                // BaseUtils.selectVideo; both report under REQ_CODE_PUBLISH_VIDEO.
                if (getResources().getBoolean(R.bool.short_video)){
                    BaseUtils.aliyunSortVideo(activity, null, REQ_CODE_PUBLISH_VIDEO);
                }else {
                    BaseUtils.selectVideo ( activity, false, REQ_CODE_PUBLISH_VIDEO );
                }
            } else {
                BaseUtils.showToast ( activity, "请先登录账号" );
            }

        }

        @Override
        public void onCloseClick() {
        }

        @Override
        public void onShow() {

        }

        @Override
        public void onDismiss() {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult ( requestCode, resultCode, data );
        // Only a successful publish reloads the page; a cancelled one changes nothing.
        if (requestCode == REQUEST_PUBLISH_TEXT) {
            if (resultCode == Activity.RESULT_OK) {
                //发布成功回调刷新数据
                load();
            }
        } else if (resultCode == Activity.RESULT_OK
                && (requestCode == REQ_CODE_PUBLISH_IMAGE || requestCode == REQ_CODE_PUBLISH_VIDEO)) {
            // The picked photos or video go on to the publish screen (the host hands the pick
            // result on); the video itself serves as its preview picture.
            String video = data.getStringExtra("extra_video_path");
            // from tells the publish screen which kind of pick it follows. Absent extras read as
            // null, so paths is null after a video pick and url and imageUrl are null after an
            // image pick, while duration defaults to 0.
            Intent intent = new Intent(activity, MaterialPublishActivity.class)
                    .putExtra("from", requestCode == REQ_CODE_PUBLISH_IMAGE
                            ? MaterialPublishActivity.FROM_PHOTO_CHOOSE : MaterialPublishActivity.FROM_VIDEO_CHOOSE)
                    .putExtra("paths", data.getStringArrayExtra("extra_multiple_images_path"))
                    .putExtra("url", video).putExtra("imageUrl", video)
                    .putExtra("duration", data.getIntExtra("extra_video_time", 0));
            // The publish screen opens under REQUEST_PUBLISH_TEXT, so its success takes the reload
            // branch above.
            startActivityForResult(intent, REQUEST_PUBLISH_TEXT);
        }
    }

    /** While this tab shows, the host's app-bar right item opens the publish menu. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The cast needs the host to be an AppBarActivity; hiding the fragment sets the item's
        // text to empty.
        super.onHiddenChanged(hidden);
        ((AppBarActivity) activity).setAppBarRightText(hidden ? "" : "发布");
    }

}
