package com.zenvolio.core.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The bridge WebView the screens use, with the built-in handlers they share.
 * <p>
 * Built-in handlers answer {@code {"success":1}} when they could start the screen and
 * {@code {"success":0}} otherwise.
 */
public class MyBridgeWebView extends BridgeWebView {

    private static final String TAG = "MyBridgeWebView";

    /** Page data: {"lat", "lng"} (also "latitude", "lon", "longitude"), optional "name". */
    public static final String HANDLER_START_MAP = "startMap";
    /** Page data: {"imgs": [url, ...], "pos": index}, as the screens' own previewImages. */
    public static final String HANDLER_PREVIEW_IMG = "previewImg";

    public MyBridgeWebView(Context context) {
        super(context);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lets the page open a map app at the coordinates it sends, through a geo: ACTION_VIEW intent.
     */
    public void registerStartMap(final Activity activity) {
        registerHandler(HANDLER_START_MAP, (data, function) -> {
            boolean started = false;
            try {
                JSONObject json = new JSONObject(data);
                double lat = firstNumber(json, "lat", "latitude");
                double lng = firstNumber(json, "lng", "lon", "longitude");
                if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                    String point = String.format(Locale.US, "%.6f,%.6f", lat, lng);
                    String name = json.optString("name");
                    String query = TextUtils.isEmpty(name) ? point : point + "(" + Uri.encode(name) + ")";
                    started = start(activity, Uri.parse("geo:" + point + "?q=" + query));
                }
            } catch (JSONException e) {
                Log.w(TAG, "startMap: " + data);
            }
            answer(function, started);
        });
    }

    /**
     * Lets the page show one of its images: the one at "pos" opens in whatever app views its URL.
     * A gallery screen of the app's own could take this over.
     */
    public void registerPreviewImg(final Activity activity) {
        registerHandler(HANDLER_PREVIEW_IMG, (data, function) -> {
            boolean started = false;
            try {
                JSONObject json = new JSONObject(data);
                JSONArray imgs = json.optJSONArray("imgs");
                if (imgs != null && imgs.length() > 0) {
                    int pos = Math.max(0, Math.min(json.optInt("pos"), imgs.length() - 1));
                    String url = imgs.optString(pos);
                    if (!TextUtils.isEmpty(url)) {
                        started = start(activity, Uri.parse(url));
                    }
                }
            } catch (JSONException e) {
                Log.w(TAG, "previewImg: " + data);
            }
            answer(function, started);
        });
    }

    private static boolean start(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static double firstNumber(JSONObject json, String... keys) {
        for (String key : keys) {
            double value = json.optDouble(key);
            if (!Double.isNaN(value)) {
                return value;
            }
        }
        return Double.NaN;
    }

    private static void answer(CallBackInterface function, boolean success) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success ? 1 : 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        function.onCallBack(json.toString());
    }
}
