package com.zenvolio.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.BarcodeScanActivity;
import com.zenvolio.core.image.activity.ImagePreviewActivity;
import com.zenvolio.core.image.activity.MediaPickActivity;
import com.zenvolio.core.video.activity.CommonVideoPlayActivity;
import com.zenvolio.core.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers shared by the modules.
 */
public class BaseUtils {

    /** The device's maker and model, and the Android release. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }

    /** The app's name and version with the device, as the servers expect in User-Agent. */
    public static String getUserAgent() {
        String version;
        try {
            version = BaseApplication.getContext().getPackageManager()
                    .getPackageInfo(BaseApplication.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        return "zenvolio/" + version + " (" + getDeviceInfo() + ")";
    }

    /** A short toast; callable from any thread. */
    public static void showToast(Context context, String text) {
        toast(context, text, false);
    }

    /** A short toast near the top of the screen; callable from any thread. */
    public static void showToastTop(Context context, String text) {
        toast(context, text, true);
    }

    private static void toast(Context context, final String text, final boolean top) {
        final Context appContext = context != null ? context.getApplicationContext() : BaseApplication.getContext();
        Runnable show = () -> {
            Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            if (top) {
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DeviceUtils.dip2px(80));
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * The image URL with an OSS resize suffix that fills a box of the given pixels (cropping the
     * middle). Local paths, empty URLs, URLs already processed and sizes below 1 come back as given.
     */
    public static String transformImageUrl(String url, float width, float height) {
        return resizeUrl(url, "m_fill", width, height);
    }

    /** Like {@link #transformImageUrl}, but the whole image fits inside the box. */
    public static String transformImageUrlWithCenterInside(String url, int width, int height) {
        return resizeUrl(url, "m_lfit", width, height);
    }

    private static String resizeUrl(String url, String mode, float width, float height) {
        int w = Math.round(width);
        int h = Math.round(height);
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))
                || url.contains("x-oss-process") || w < 1 || h < 1) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize," + mode + ",w_" + w + ",h_" + h;
    }

    /** Hides the soft keyboard of the activity's window. */
    public static void hideKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The text URL-encoded as UTF-8; null gives "". */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Runs the task on the shared thread pool, so tasks run side by side. */
    @SafeVarargs
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** A key for an upload that no other upload of the role shares: the role id, the time and a random part. */
    public static String generateUniqueKey(long roleId) {
        return roleId + "_" + System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    /**
     * Deletes the file if it is a compressed copy, i.e. it lies in the app's cache folders (where
     * compressed images and thumbnails are written); the user's own pictures are left alone.
     */
    public static void deleteFileIfIsCompressedImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Context context = BaseApplication.getContext();
        File file = new File(path);
        if (file.isFile() && (isInside(file, context.getCacheDir()) || isInside(file, context.getExternalCacheDir()))) {
            file.delete();
        }
    }

    private static boolean isInside(File file, File dir) {
        if (dir == null) {
            return false;
        }
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /** The status bar's height in pixels, 0 when the system doesn't say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The WeChat app id (resource weixin_app_id). */
    public static String getWeixinAppkey(Context context) {
        return context.getString(R.string.weixin_app_id);
    }

    /** The number with at most two decimals, e.g. 2.5 gives "2.5" and 1.536 gives "1.54". */
    public static String getNewDouble(double value) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** Lets the media store pick up a saved file, so it shows in the gallery. */
    public static void notifyScanFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** The app's label as the launcher shows it. */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** A copy of the screen's metrics. */
    public static DisplayMetrics getScreenInfo(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(context.getResources().getDisplayMetrics());
        return metrics;
    }

    /**
     * Tells how a send (a publish or an upload) ended: broadcasts
     * {@link LocalBroadcastUtils#ACTION_SEND_RESULT} with the extra
     * {@link LocalBroadcastUtils#EXTRA_SUCCESS}, and shows a toast. Callable from any thread.
     */
    public static void notifySendSuccess(boolean success) {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(LocalBroadcastUtils.ACTION_SEND_RESULT);
        intent.putExtra(LocalBroadcastUtils.EXTRA_SUCCESS, success);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        showToast(context, success ? "发送成功" : "发送失败，请重试");
    }

    /** Whether the text is made of English letters only (and is not empty). */
    public static boolean isChar(String text) {
        return text != null && text.matches("[A-Za-z]+");
    }

    /** Whether the bit at the position (0 is the lowest) of the flag is set. */
    public static boolean getFlagDigitPosition(long flag, int position) {
        return position >= 0 && position < 64 && ((flag >> position) & 1L) == 1L;
    }

    /**
     * Whether GPS is on. If it is off, asks the user to turn it on in the system's location
     * settings and returns false.
     */
    public static boolean checkGpsVi(final Activity activity) {
        android.location.LocationManager manager =
                (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return true;
        }
        new AlertDialog.Builder(activity)
                .setMessage("GPS未开启，请先打开GPS定位")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                })
                .show();
        return false;
    }

    private static void pick(Activity activity, int mode, int requestCode, Intent extras) {
        Intent intent = new Intent(activity, MediaPickActivity.class).putExtra("mode", mode);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks up to max pictures; the result has extra_multiple_images_path (String[]). */
    public static void selectMultiImage(Activity activity, int max, int requestCode) {
        pick(activity, MediaPickActivity.MODE_MULTIPLE, requestCode, new Intent().putExtra("max", max));
    }

    /** Picks one picture; the result has extra_single_image_path. */
    public static void selectSingleImage(Activity activity, int requestCode) {
        pick(activity, MediaPickActivity.MODE_SINGLE, requestCode, null);
    }

    /** Picks one picture cropped to aspectX:aspectY; the result has extra_single_image_path. */
    public static void selectSingleImageAndCrop(Activity activity, int aspectX, int aspectY, int requestCode) {
        pick(activity, MediaPickActivity.MODE_CROP, requestCode,
                new Intent().putExtra("aspect_x", aspectX).putExtra("aspect_y", aspectY));
    }

    /**
     * Picks a video (or records one when capture is true); the result has extra_video_path and
     * extra_video_time (seconds).
     */
    public static void selectVideo(Activity activity, boolean capture, int requestCode) {
        pick(activity, MediaPickActivity.MODE_VIDEO, requestCode, new Intent().putExtra("capture", capture));
    }

    /**
     * Records a short video for a post. The short-video recorder (chosen by R.bool.short_video) is
     * not in this build, so the system camera records it; the result is that of
     * {@link #selectVideo}.
     *
     * @param recorderParam the recorder's settings (null for its defaults)
     */
    public static void aliyunSortVideo(Activity activity, Object recorderParam, int requestCode) {
        selectVideo(activity, true, requestCode);
    }

    /**
     * Shows the pictures full screen from the index-th.
     *
     * @param thumbs the small pictures (not shown; may be null)
     */
    public static void viewMultiImage(Activity activity, String[] thumbs, String[] urls, int index, boolean showSave) {
        viewMultiImageWithoutEvent(activity, thumbs, urls, index);
    }

    public static void viewMultiImageWithoutEvent(Activity activity, String[] thumbs, String[] urls, int index) {
        activity.startActivity(new Intent(activity, ImagePreviewActivity.class)
                .putExtra("urls", urls).putExtra("index", index));
    }

    public static void viewSingleImage(Activity activity, String thumb, String url, boolean showSave) {
        viewMultiImage(activity, new String[]{thumb}, new String[]{url}, 0, showSave);
    }

    /** Plays a video from its URL. */
    public static void toPlayVideo(Activity activity, String url, String cover, boolean autoPlay, boolean showAppBar) {
        activity.startActivity(new Intent(activity, CommonVideoPlayActivity.class).putExtra("path", url));
    }

    /** Plays a local video. */
    public static void toPlayVideo(Activity activity, File file, boolean autoPlay) {
        toPlayVideo(activity, file.getAbsolutePath(), null, autoPlay, true);
    }

    /** Scans a code; see {@link BarcodeScanActivity}. */
    public static void toBarcodeCapture(Activity activity) {
        activity.startActivity(new Intent(activity, BarcodeScanActivity.class));
    }

    /** A point as text, "lat,lng" with six decimals (e.g. for a place that has no address). */
    public static String assemblyLatLng(LatLng latLng) {
        return latLng == null ? "" : String.format(Locale.US, "%.6f,%.6f", latLng.latitude, latLng.longitude);
    }
}
