/*
 * Wraps the WeChat Open SDK for login authorisation, payment, link or music sharing and image
 * sharing through one lazily created instance. The IWXAPI handle is built on first need from the
 * application context and app key. The share and pay paths call isWXAppInstalled first, and that
 * call creates the handle before it is used. When WeChat is missing they show a toast, and most of
 * them report failure through the stored Callback or PayCallback. Multi-image sharing downloads
 * each URL to a numbered DCIM file on a background thread, then passes the file URIs to ShareUtil
 * on the UI thread.
 */
package com.zenvolio.core.openapi.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.ShareUtil;
import com.zenvolio.core.util.SingleMediaScanner;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WeixinShareUtils {

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static WeixinShareUtils sInstance;

    /**
     * Stays null until the first method that needs it builds it from the application context.
     */
    private IWXAPI iwxapi;

    public static String IMAGE_NAME = "iv_share_";

    public static int shareImageCount = 0;

    /**
     * Only one share listener is held, so each setCallback replaces the last; failures in share
     * and shareImage go to whatever is set when they run.
     */
    private Callback callback;

    /**
     * Only told -1, by sendPay, when WeChat is not installed.
     */
    private PayCallback payCallback;

    private WeixinShareUtils() {
    }

    /**
     * Synchronized so that two threads racing on the first call still end up with one instance.
     */
    public static synchronized WeixinShareUtils getInstance() {
        if (sInstance == null) {
            sInstance = new WeixinShareUtils();
        }
        return sInstance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return this.callback;
    }

    public void setPayCallBack(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * Requests user-info authorisation with the fixed state "finger_login", registering the app
     * key right before sending.
     */
    public void authToWx() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), BaseUtils.getWeixinAppkey(BaseApplication.getContext()));
        }
        iwxapi.registerApp(BaseUtils.getWeixinAppkey(BaseApplication.getContext()));
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "finger_login";
        iwxapi.sendReq(req);
    }

    /**
     * Same authorisation request, with the state value chosen by the caller.
     */
    public void authToWx(String state) {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), BaseUtils.getWeixinAppkey(BaseApplication.getContext()));
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        iwxapi.sendReq(req);
    }

    public void openWxApp() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), BaseUtils.getWeixinAppkey(BaseApplication.getContext()));
        }
        iwxapi.openWXApp();
    }

    /**
     * isWXAppInstalled runs first and guarantees iwxapi exists before registerApp is called on it.
     */
    public void sendPay(PayReq req) {
        if (isWXAppInstalled()) {
            try {
                iwxapi.registerApp(BaseUtils.getWeixinAppkey(BaseApplication.getContext()));
                iwxapi.sendReq(req);
            } catch (Exception e) {
            }
        } else {
            // -1 is the only code this method passes to the pay callback.
            if (payCallback != null) {
                payCallback.call(-1);
            }
            BaseUtils.showToast(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.is_no_weixin));
        }
    }

    /**
     * 微信分享
     *
     * @param url         分享的urL
     * @param title       分享的标题
     * @param description 分享的描述
     * @param bitmap      缩略图Bitmap
     * @param scene       分享到哪里，0：分享到好友对话，1：分享到朋友圈
     */
    public void share(String url, String title, String description, Bitmap bitmap, int scene) {
        // A null musicData selects the web-page form of the share.
        share(url, title, description, bitmap, scene, null);
    }


    /**
     * 微信分享
     *
     * @param url         分享的urL
     * @param title       分享的标题
     * @param description 分享的描述
     * @param bitmap      缩略图Bitmap
     * @param scene       分享到哪里，0：分享到好友对话，1：分享到朋友圈
     * @param musicData   音乐播放资源url，为空则以URL形式分享
     */
    public void share(String url, String title, String description, Bitmap bitmap, int scene, String musicData) {
        if (isWXAppInstalled()) {
            try {
                WXMediaMessage msg = new WXMediaMessage();
                // Without a bitmap the thumbnail stays unset; it is also null when even quality 10
                // stays above 32KB.
                if (bitmap != null) {
                    msg.thumbData = compressBitmapToByteArray(bitmap);
                }



                // Null or empty musicData shares url as a web page; otherwise url becomes the
                // music page and musicData the playback resource URL.
                if (TextUtils.isEmpty(musicData)) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    msg.mediaObject = webpage;
                } else {
                    WXMusicObject music = new WXMusicObject();
                    music.musicUrl = url;
                    music.musicDataUrl = musicData;
                    msg.mediaObject = music;
                }
                msg.description = description;

                // A null, empty or whitespace-only title such as "  " falls back to the default
                // title.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
                    msg.title = title;
                } else {
                    msg.title = "与你分享";
                }
                final SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the type prefix followed by the millisecond clock, so
                // web-page shares are tagged "img" and music shares "music".
                if (TextUtils.isEmpty(musicData)) {
                    req.transaction = createTransaction("img");
                } else {
                    req.transaction = createTransaction("music");
                }
                req.message = msg;
                // Scene 0 goes to a chat session; every other value, 1 or not, goes to the
                // timeline.
                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                iwxapi.sendReq(req);
            } catch (Exception e) {
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
            BaseUtils.showToast(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.is_no_weixin));
        }
    }

    /**
     * Recycles both bitmaps once they are encoded, so the caller must not use them afterwards; the
     * full image is JPEG at quality 40 and the thumbnail is squeezed under 32KB.
     */
    public void shareImage(Bitmap thumbBitmap, Bitmap imgBitmap, int scene) {
        if (isWXAppInstalled()) {
            WXImageObject imgObj = new WXImageObject();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            byte[] bytes = bitmapToByteArray(imgBitmap, false);
            imgBitmap.recycle();
            imgObj.imageData = bytes;

            byte[] bytes1 = compressBitmapToByteArray(thumbBitmap);
            thumbBitmap.recycle();
            msg.thumbData = bytes1;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("img");
            req.message = msg;
            req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            iwxapi.sendReq(req);
        } else {
            if (callback != null) {
                callback.onFailure();
            }
            BaseUtils.showToast(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.is_no_weixin));
        }
    }

    /**
     * Also the place where iwxapi is first created for the share and pay paths, which all call
     * this before touching it.
     */
    public boolean isWXAppInstalled() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(BaseApplication.getContext(), BaseUtils.getWeixinAppkey(BaseApplication.getContext()));
        }
        return iwxapi.isWXAppInstalled();
    }

    /**
     * A null type gives the bare millisecond clock as the id.
     */
    private String createTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 逐步降低JPEG质量，直到缩略图不超过32KB
    private byte[] compressBitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int q = 60;
        bitmap.compress(Bitmap.CompressFormat.JPEG, q, outputStream);
        // Dividing by 1024.0 keeps the limit exact: 32768 bytes passes, and 32769 bytes triggers
        // another round.
        while (outputStream.size() / 1024.0f > 32) {
            // reset clears the previous attempt so that size measures only the new encoding.
            outputStream.reset();
            q = q - 10;
            // Qualities tried are 60, 50, 40, 30, 20 and 10; if 10 is still too big, q reaches 0
            // and null is returned.
            if (q == 0) {
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, outputStream);
        }
        return outputStream.toByteArray();
    }

    /**
     * Uses a fixed JPEG quality of 40 with no size limit; callers that still need the bitmap pass
     * false for needRecycle.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("WeixinShareUtils", "bitmapToByteArray  length " + result.length);
        return result;
    }

    /**
     * 分享一张图片: the one-image form of {@link #shareImages}, told to the callback set on this.
     */
    public void shareImage(int scene, SuperActivity mContext, String imgUrl) {
        // Hands over the callback field as it is at this moment, with no title.
        shareImages(scene, mContext, new String[]{imgUrl}, null, callback);
    }

    /**
     * 分享多张图片
     */
    public void shareImages(final int scene, final SuperActivity mContext, final String[] urls, final String title, final Callback callback) {
        // A missing WeChat shows only the toast; no callback is told.
        if (!isWXAppInstalled()) {
            BaseUtils.showToast(BaseApplication.getContext(), BaseApplication.getContext().getString(R.string.is_no_weixin));
            return;
        }
        // Work runs off the UI thread because saveImageToSdCard does blocking network and file
        // I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<File> files = new ArrayList<File>();
                    // URLs are fetched one at a time; the first one that fails aborts the whole
                    // batch, so nothing is shared unless every image was saved.
                    for (int i = 0; i < urls.length; i++) {
                        File file = saveImageToSdCard(mContext, urls[i]);
                        // A null file means saveImageToSdCard caught an error; throwing routes
                        // that case to the shared failure path below.
                        if (file == null) {
                            throw new IOException("image not saved: " + urls[i]);
                        }
                        files.add(file);
                    }

                    final ArrayList<Uri> imageUris = new ArrayList<Uri>();
                    for (File file : files) {
                        imageUris.add(Uri.fromFile(file));
                    }

                    // The share sheet has to be opened on the UI thread. onSuccess follows as soon
                    // as the share is posted, not when the user finishes sharing.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareUtil.sendMoreImage(mContext, imageUris, title, scene);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (Exception e) {
                    // On any failure, the activity's progress display is dismissed and onFailure
                    // is called, both on the UI thread.
                    e.printStackTrace();
                    LogUtils.e("WeixinShareUtils", e.getMessage());
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mContext.dismissProgress();
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Downloads urlString, decodes it to a Bitmap and writes it as PNG into the next DCIM file. It
     * returns null when any step throws, including when decodeStream gives null for a body that is
     * not an image.
     */
    public final static File saveImageToSdCard(Context context, String urlString) {
        boolean success = true;
        File file = null;
        try {
            file = createStableImageFile(context);
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // try-with-resources closes both streams even if decoding or writing fails, and the
            // finally disconnects in every case.
            try (InputStream inputStream = conn.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        // A SingleMediaScanner is built only for a file that was written without error.
        if (success) {
            new SingleMediaScanner(context, file);
            return file;
        }
        return null;
    }

    /**
     * Each call gives the next name under DCIM, e.g. the third call in a process gives
     * iv_share_3.jpg. It only names the file; the caller writes the content, and
     * saveImageToSdCard has it scanned once written.
     */
    public static synchronized File createStableImageFile(Context context) {
        // Increments before naming, and the synchronized method keeps two concurrent downloads
        // from getting the same number.
        shareImageCount++;
        String imageFileName = IMAGE_NAME + shareImageCount + ".jpg";
        // Only builds the path under the external storage root plus /DCIM; no file or directory is
        // created here.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM", imageFileName);
        return file;
    }

    /**
     * Share outcome listener; called on the UI thread.
     */
    public interface Callback {

        public void onSuccess();

        /**
         * Called when WeChat is missing for share or shareImage, or when an image batch fails.
         */
        public void onFailure();
    }
}
