/*
 * Lists the check-in points of one trip in a pull-to-refresh list, follows the device position,
 * and lets the user check in at a point once close enough. The list is fetched from the server in
 * a single page. Each location fix recomputes every point's distance and, when ordered check-in is
 * on, whether an earlier point is still unchecked; the adapter reads these values to enable or
 * disable each row's check-in button. Tapping check-in opens either a web-based question popup or
 * a confirmation popup directly, and confirming posts the check-in, reloads the list and shows a
 * celebration dialog before sharing through the host activity. A second row button shows a QR code
 * that encodes the trip and the point, and the question popup, the confirmation popup and the
 * celebration step all share the popupWindow field, so opening one closes the one before.
 */
package com.zenvolio.app.module.ai.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.activity.TripRoadDetailActivity;
import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.app.module.ai.bean.TripQcCode;
import com.zenvolio.app.module.ai.bean.response.MyTripRoadCheckInListResponse;
import com.zenvolio.app.module.ai.bean.response.MyTripRoadCheckInResponse;
import com.zenvolio.app.view.common.RoundCornerTextView;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.image.glide.transformation.CircleCropTransformation;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.image.glide.transformation.TransformationUtils;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.DefaultHandler;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.view.RatioImageView;
import com.zenvolio.core.view.RoundCornerButton;
import com.zenvolio.core.view.dialog.SignCelebrateDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TripRoadCheckInFragment extends SuperFragment implements AMapLocationListener {
    /**
     * Request code tested in onActivityResult.
     */
    private static final int REQUEST_CHECK_POINT = 0x65;

    /**
     * Trip whose points are listed; it is sent as tripId in the list request, the check-in request
     * and the QR payload, so it must be set before the view is created.
     */
    public long tripId;
    /**
     * Shown as the title line of the check-in confirmation popup.
     */
    public String tripTitle;

    /**
     * Circle crop reused for the user's avatar in the check-in popup; it is built in onCreateView,
     * so it is null before the view exists.
     */
    private CircleCropTransformation circleCropTransformation;
    /**
     * Rounds only the top corners, with a 6 dp radius, of the cover image in the check-in popup.
     */
    private RoundedCornersTransformation roundedCornersTransformation2;

    /**
     * Sets the trip id and title; isOrder keeps its default of 0, so ordered check-in stays off
     * unless setIsOrder is called.
     */
    public static TripRoadCheckInFragment newInstance(long tripId, String tripTitle) {
        TripRoadCheckInFragment fragment = new TripRoadCheckInFragment();
        fragment.setTripId(tripId);
        fragment.setTripTitle(tripTitle);
        return fragment;
    }

    public long getTripId() {
        return tripId;
    }

    public void setTripId(long tripId) {
        this.tripId = tripId;
    }

    public String getTripTitle() {
        return tripTitle;
    }

    public void setTripTitle(String tripTitle) {
        this.tripTitle = tripTitle;
    }

    /**
     * A value of 1 enforces check-in in list order, both in updateDistance and in onClick; any
     * other value leaves the points unordered.
     */
    private Integer isOrder = 0;

    public Integer getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(Integer isOrder) {
        // Null is stored as 0, so the getIsOrder() == 1 comparisons never unbox a null.
        this.isOrder = isOrder == null ? Integer.valueOf(0) : isOrder;
    }

    public TripRoadCheckInFragment() {

    }

    /**
     * Inflates the root view, builds the two image transformations, and starts location updates
     * before the list and adapter exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip_road_checkin, container, false);
        circleCropTransformation = new CircleCropTransformation(activity);
        roundedCornersTransformation2 = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(6), TransformationUtils.CornerType.TOP);
        initLocation();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        adapter = new CheckInAdapter(activity, this, null);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshView -> loadMyTrackList());
        emptyLayout = EmptyListLayoutUtils.getEmptyView(getActivity().getLayoutInflater(), R.drawable.empty_ic_find, "没有打卡点");
        loadMyTrackList();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private PullToRefreshListView listView;
    private CheckInAdapter adapter;
    private View emptyLayout;

    /**
     * Caches one row's views; it is stored as the tag of each newly inflated row and read back
     * when a row is recycled.
     */
    static class Holder {
        private final ImageView ivPoster;
        private final TextView tvAddress;
        private final TextView tvDistance;
        private final TextView tvStatus;
        private final Button tvCheckin;
        private final ImageButton tvQRButton;

        Holder(View view) {
            ivPoster = (ImageView) view.findViewById(R.id.iv_poster);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvCheckin = (Button) view.findViewById(R.id.tv_chechin);
            tvQRButton = (ImageButton) view.findViewById(R.id.tv_qr_button);
        }
    }

    /**
     * Binds TrackPoint rows whose button state depends on the distance and checked values that the
     * fragment writes into each point.
     */
    public class CheckInAdapter extends SuperAdapter<TrackPoint> {
        private final TripRoadCheckInFragment fragment;

        public CheckInAdapter(Context context, TripRoadCheckInFragment fragment, List<TrackPoint> entities) {
            super(context, entities);
            this.fragment = fragment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final TrackPoint item = getItem(position);
            if (convertView == null) {
                view = layoutInflater.inflate(R.layout.item_trip_road_checkin_list, null);
                view.setTag(new Holder(view));
            } else {
                view = convertView;
            }
            Holder holder = (Holder) view.getTag();
            // Both listeners are set again on every bind, because a recycled row may now show a
            // different item; each passes its view id and the item to the fragment's onClick,
            // which branches on the id.
            holder.tvCheckin.setOnClickListener(v -> fragment.onClick(v.getId(), item));
            holder.tvQRButton.setOnClickListener(v -> fragment.onClick(v.getId(), item));

            // The address line uses "desc" from the point's ext JSON, or a fixed fallback label
            // when ext or desc is empty.
            if (!TextUtils.isEmpty(item.getExt())) {
                try {
                    JSONObject jsonObject = new JSONObject(item.getExt());
                    String txt = jsonObject.optString("desc");
                    if (!TextUtils.isEmpty(txt)) {
                        holder.tvAddress.setText(txt);
                    } else {
                        holder.tvAddress.setText("签到点");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                holder.tvAddress.setText("签到点");
            }
            // The second line prefers "title", then "desc", and otherwise is cleared. It is also
            // cleared on missing ext or bad JSON, so a recycled row does not keep the previous
            // item's text.
            if (!TextUtils.isEmpty(item.getExt())) {
                try {
                    JSONObject jsonObject = new JSONObject(item.getExt());
                    String txt = jsonObject.optString("title");
                    if (!TextUtils.isEmpty(txt)) {
                        holder.tvDistance.setText(txt);
                    } else {
                        String txt1 = jsonObject.optString("desc");
                        if (!TextUtils.isEmpty(txt1)) {
                            holder.tvDistance.setText(txt1);
                        } else {
                            holder.tvDistance.setText("");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    holder.tvDistance.setText("");
                }
            } else {
                holder.tvDistance.setText("");
            }

            // Each bind loads the cover circle-cropped, with a new transformation instance, and
            // shows the avatar placeholder while it loads.
            Glide.with(TripRoadCheckInFragment.this.getContext()).load(item.getCover())
                    .placeholder(R.drawable.placeholder_me_avatar)
                    .bitmapTransform(new CircleCropTransformation(TripRoadCheckInFragment.this.activity))
                    .into(holder.ivPoster);
            // A checked point gets grey text and the finished background, but its button stays
            // enabled, because onClick sends checked points to the share flow.
            if (item.getChecked() == 1) {
                holder.tvAddress.setTextColor(Color.rgb(0x88, 0x88, 0x88));
                holder.tvStatus.setText("已签到");
                holder.tvCheckin.setText("已签到");
                holder.tvCheckin.setBackground(TripRoadCheckInFragment.this.getResources().getDrawable(R.drawable.btn_checkin_finished));
                holder.tvCheckin.setEnabled(true);
            } else if (item.getChecked() == 0) {
                // An unchecked point can be checked in only when its distance lies in (0, meters].
                // With meters = 200: a distance of 150 enables the button, 250 disables it, and -1
                // (no position yet) disables it; a distance of exactly 0 also disables it.
                if (item.getDistance() > 0 && item.getDistance() <= item.getMeters()) {
                    holder.tvAddress.setTextColor(Color.BLACK);
                    holder.tvStatus.setText("已到达签到区域");
                    holder.tvCheckin.setText("签到");
                    holder.tvCheckin.setBackground(TripRoadCheckInFragment.this.getResources().getDrawable(R.drawable.btn_checkin_normal));
                    holder.tvCheckin.setEnabled(true);
                } else {
                    holder.tvAddress.setTextColor(Color.rgb(0x88, 0x88, 0x88));
                    holder.tvStatus.setText("距离太远 无法签到");
                    holder.tvCheckin.setText("签到");
                    holder.tvCheckin.setBackground(TripRoadCheckInFragment.this.getResources().getDrawable(R.drawable.btn_checkin_finished));
                    holder.tvCheckin.setEnabled(false);
                }
            }
            return view;
        }
    }

    /**
     * Fetches all check-in points of the trip, replaces the adapter's entities with them, and then
     * fills in distances.
     */
    private void loadMyTrackList() {
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.MY_CHECKIN_TRIP_ROAD);
        apiParam.setResponseClazz(MyTripRoadCheckInListResponse.class);
        apiParam.putParam("tripId", tripId);
        apiParam.putParam("type", 2);
        // Page 1 with a page size of 10000 fetches the whole list in one request; there is no
        // paging.
        apiParam.putParam("pageSize", 10000);
        apiParam.putParam("pageNumber", 1);
        apiParam.putParam("iid", BaseApplication.getCurrentIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
        ApiRequest apiRequest = new ApiRequest(apiParam,
                new MyResponseListener<MyTripRoadCheckInListResponse>(activity) {
                    @Override
                    public void onResponse(MyTripRoadCheckInListResponse response) {
                        super.onResponse(response);
                        // The refresh indicator is stopped on success and on error alike.
                        listView.onRefreshComplete();
                        if (response.isSuccess()) {
                            // Entities are replaced entirely, so local changes such as setChecked
                            // are overwritten by the server's data.
                            adapter.clearEntities();
                            if (response.getData() != null && response.getData().size() > 0) {
                                adapter.addEntities(response.getData());
                            } else {
                                listView.setEmptyView(emptyLayout);
                            }
                            // With a known position, distances and order flags are recomputed at
                            // once. Without one, every distance is set to -1, which the adapter
                            // treats as out of range, so no point can be checked in until the
                            // first fix arrives.
                            if (currentLatLng != null) {
                                updateDistance();
                            } else if (adapter.getEntities() != null) {
                                for (int i = 0; i < adapter.getEntities().size(); i++) {
                                    TrackPoint trackPoint = adapter.getEntities().get(i);
                                    trackPoint.setDistance(-1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setEmptyView(emptyLayout);
                        }
                    }
                },
                new MyResponseErrorListener(activity) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        listView.onRefreshComplete();
                    }
                });
        activity.executeRequest(apiRequest, false);
    }

    /**
     * Shared by the question popup, the check-in popup and showCelebrate; each popup's dismiss
     * listener sets it back to null.
     */
    private PopupWindow popupWindow;

    /**
     * Shows a full-screen web page with the point's question; the page talks to the app through
     * two bridge handlers.
     */
    private void showQuestionPopWindow(final TrackPoint trackPoint) {
        final View contentView = layoutInflater.inflate(R.layout.pop_window_checkin_question, null);
        // The old popup is dismissed before the new one is assigned. Its dismiss listener nulls
        // the field at that moment, so the new reference is not cleared afterwards.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        // -1 is MATCH_PARENT, so the popup covers the whole screen.
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        FrameLayout container = (FrameLayout) contentView.findViewById(R.id.container);
        // A tap on the full-screen container closes the popup if it is still showing.
        container.setOnClickListener(v -> {
            if (v.getId() != R.id.checkin) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        MyBridgeWebView webView = (MyBridgeWebView) contentView.findViewById(R.id.webView);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // JavaScript must stay enabled for the bridge handlers registered below to be reached from
        // the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setListener(new BridgeWebView.WebViewClientListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url, boolean shouldOverrideUrl) {
                return false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

            }

            @Override
            public void onPageFinished(WebView webView, String url) {

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

            }
        });
        // The page address is built from the share_domain string resource plus the point id as a
        // query parameter.
        webView.loadUrl("https://m." + BaseApplication.getContext().getString(R.string.share_domain) +
                "/app/trajectory/qapaper?pointId=" + trackPoint.getId());
        // After 500 ms the web view is laid out and redrawn again, unless the activity is already
        // finishing.
        new Handler().postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            webView.requestLayout();
            webView.invalidate();
        }, 500);

        // When the page asks for the question, this answers with {"question": text}. If the
        // point's question is null or empty, no callback is sent.
        webView.registerHandler("checkPointQuestion", (data, function) -> {
            String question = trackPoint.getQuestion();
            if (question != null && question.length() > 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("question", question);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(jsonObject.toString());
            }
        });

        // Any non-null result closes the question popup. A result of 1 opens the check-in popup;
        // 0, or a missing key (optInt returns 0), shows a retry toast; other values do nothing.
        // Malformed JSON is only logged, and the popup is already closed.
        webView.registerHandler("checkPointAnswerResult", (data, function) -> {
            if (data != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int result = jsonObject.optInt("result");
                    if (result == 0) {
                        BaseUtils.showToast(getContext(), "回答错误，请重新答题");
                    } else if (result == 1) {
                        showCheckInPopWindow(trackPoint);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows the confirmation popup with the user's avatar and nickname, the trip title and the
     * point's cover, and posts the check-in when the button is pressed.
     */
    private void showCheckInPopWindow(final TrackPoint trackPoint) {
        final View contentView = layoutInflater.inflate(R.layout.pop_window_checkin, null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        FrameLayout container = (FrameLayout) contentView.findViewById(R.id.container);
        container.setOnClickListener(v -> {
            if (v.getId() != R.id.checkin) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        RatioImageView cover = (RatioImageView) contentView.findViewById(R.id.cover);
        ImageView avatar = (ImageView) contentView.findViewById(R.id.avatar);
        TextView nickName = (TextView) contentView.findViewById(R.id.nickName);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        RoundCornerTextView name = (RoundCornerTextView) contentView.findViewById(R.id.name);
        TextView distance = (TextView) contentView.findViewById(R.id.distance);
        RoundCornerButton checkin = (RoundCornerButton) contentView.findViewById(R.id.checkin);
        // The avatar comes from the current role's image path, requested at 80×80.
        String logo = BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getImgPath();
        Glide.with(this)
                .load(BaseUtils.transformImageUrl(logo, 80, 80))
                .asBitmap()
                .error(R.drawable.map_img_text)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The image is loaded as a raw bitmap into a SimpleTarget, so the circle
                        // crop is applied by hand before it is set.
                        Bitmap circleBitmap = circleCropTransformation.transform(Glide.get(activity).getBitmapPool(), resource, 80, 80);
                        avatar.setImageBitmap(circleBitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure the point is flagged as image-downloaded, and the fallback
                        // drawable is shown circle-cropped.
                        trackPoint.setImgDownloaded(true);
                        Glide.with(TripRoadCheckInFragment.this)
                                .load(R.drawable.map_img_text)
                                .bitmapTransform(circleCropTransformation)
                                .into(avatar);
                    }
                });
        // The cover is requested at screen width by 0.76 of that width; on a 1080 px wide screen
        // that is 1080×820 (820.8 truncated).
        Glide.with(this)
                .load(BaseUtils.transformImageUrl(trackPoint.getCover(), DeviceUtils.getScreenWidth(),
                        (int) (DeviceUtils.getScreenWidth() * 0.76)))
                .centerCrop()
                .bitmapTransform(roundedCornersTransformation2)
                .into(cover);
        nickName.setText(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getNickname());
        title.setText(tripTitle);
        checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiParam apiParam = new ApiParam();
                apiParam.setUrl(Url.MY_TRIP_ROAD_CHECKIN);
                apiParam.setResponseClazz(MyTripRoadCheckInResponse.class);
                apiParam.putParam("tripId", tripId);
                apiParam.putParam("iid", BaseApplication.getCurrentIid());
                apiParam.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                // rid and checkRid both carry the current role's id; addrId below identifies the
                // point.
                apiParam.putParam("checkRid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                apiParam.putParam("addrId", trackPoint.getId());
                ApiRequest apiRequest = new ApiRequest(apiParam,
                        new MyResponseListener<MyTripRoadCheckInResponse>(activity) {
                            @Override
                            public void onResponse(MyTripRoadCheckInResponse response) {
                                super.onResponse(response);
                                // On success the button is greyed out, made unclickable and
                                // relabelled, the point is marked checked locally, and the list is
                                // reloaded in the background.
                                if (response.isSuccess()) {
                                    checkin.setBackgroundColor(getResources().getColor(R.color.gray1));
                                    checkin.setClickable(false);
                                    checkin.setText("已签到");
                                    trackPoint.setChecked(1);
                                    loadMyTrackList();
                                    // "all" > 0 flags that every point is now done, and
                                    // "checkInTime" is stored as the point's update time; other
                                    // keys are ignored.
                                    Map<String, Object> map = response.getT();
                                    // Gson delivers JSON numbers as Double, hence the casts.
                                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                                        String key = entry.getKey();
                                        if (key.equals("all")) {
                                            double value = (Double) entry.getValue();
                                            trackPoint.setAll(value > 0);
                                        } else if (key.equals("checkInTime")) {
                                            double v = (Double) entry.getValue();
                                            trackPoint.setUpdateTime((long) v);
                                        }
                                    }
                                    // The celebration receives this TrackPoint object, the one
                                    // from before the reload, which holds the flags just set.
                                    showCelebrate(trackPoint);
                                }
                            }
                        },
                        new MyResponseErrorListener(activity) {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                            }
                        });
                activity.executeRequest(apiRequest, false);
            }
        });
        // Labels follow the adapter's rules: the name shows "desc" or the fallback label, and the
        // distance line shows "title", then "desc", then nothing.
        if (!TextUtils.isEmpty(trackPoint.getExt())) {
            try {
                JSONObject jsonObject = new JSONObject(trackPoint.getExt());
                String txt = jsonObject.optString("title");
                String desc = jsonObject.optString("desc");
                if (!TextUtils.isEmpty(desc)) {
                    name.setText(desc);
                } else {
                    name.setText("签到点");
                }
                if (!TextUtils.isEmpty(txt)) {
                    distance.setText(txt);
                } else if (!TextUtils.isEmpty(desc)) {
                    distance.setText(desc);
                } else {
                    distance.setText("");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                distance.setText("");
            }
        } else {
            distance.setText("");
        }

        // The button state repeats the adapter's rule. A checked point is disabled; an unchecked
        // one is enabled only when its distance lies in (0, meters].
        if (trackPoint.getChecked() == 1) {
            checkin.setEnabled(false);
            checkin.setText("已签到");
        } else {
            if (trackPoint.getDistance() > 0 && trackPoint.getDistance() <= trackPoint.getMeters()) {
                checkin.setEnabled(true);
                checkin.setText("立刻签到");
            } else {
                checkin.setEnabled(false);
                checkin.setText("不可签到");
            }
        }
    }

    /**
     * Closes the shared popup and shows the celebration dialog. It uses type 2 when the point's
     * all flag is true, and type 1 otherwise, including when the flag is null.
     */
    private void showCelebrate(final TrackPoint trackPoint) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        SignCelebrateDialog signCelebrateDialog = new SignCelebrateDialog(getContext());
        if (trackPoint.getAll() != null && trackPoint.getAll()) {
            BaseUtils.showToast(getContext(), "恭喜您，已完成所有签到！");
            signCelebrateDialog.setType(2);
        } else {
            signCelebrateDialog.setType(1);
        }
        signCelebrateDialog.show();
        // After 5000 ms the dialog is closed and the point is shared. The host activity must be a
        // TripRoadDetailActivity, or the cast throws a ClassCastException.
        new Handler().postDelayed(() -> {
            signCelebrateDialog.dismiss();
            TripRoadDetailActivity tripRoadDetailActivity = (TripRoadDetailActivity) activity;
            tripRoadDetailActivity.shareWithImage(trackPoint);
        }, 5000);
    }

    /**
     * Handles the row buttons by view id: the QR button shows the point's code, and the check-in
     * button starts either the share flow or the check-in flow.
     */
    public void onClick(int id, TrackPoint item) {
        if (id == R.id.tv_qr_button) {
            if (item != null) {
                final View contentView = layoutInflater.inflate(R.layout.pop_window_checkin_qr, null);
                // The QR popup is held in a local variable, not the shared field, so the other
                // popups do not close it and it has no dismiss listener.
                final PopupWindow popupWindow = new PopupWindow();
                popupWindow.setContentView(contentView);
                popupWindow.setWidth(-1);
                popupWindow.setHeight(-1);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(false);
                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

                FrameLayout container = (FrameLayout) contentView.findViewById(R.id.container);
                container.setOnClickListener(v -> {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                });
                final RatioImageView cover = (RatioImageView) contentView.findViewById(R.id.cover);
                Bitmap bitmap = null;
                // The payload has type 6, a scheme name built from the package name and the
                // company_interest_id resource, and the iid, role id, trip id and point id. Gson
                // serializes it, and it is embedded in a download-page URL together with the iid.
                TripQcCode qcCode = new TripQcCode();
                qcCode.setType(6);
                qcCode.setSchemeName("com.zenvolio.app" + "-" + this.getResources().getString(R.string.company_interest_id));
                TripQcCode.Info info = new TripQcCode.Info();
                info.setIid(BaseApplication.getCurrentIid());
                info.setRid(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
                info.setTripId(tripId);
                info.setAddrId(item.getId());
                qcCode.setData(info);
                String content = MyGsonUtils.toJson(qcCode);
                String url = String.format("http://www.download.example/down.html?iid=%s&info=%s", "" + BaseApplication.getCurrentIid(), content);
                LogUtils.e("TripRoadCheckInFragment", "createBitmap content=" + url);
                try {
                    // The encoder uses low error correction, UTF-8 and a one-module margin. The
                    // square side is 30% of the screen width, for example 324 px on a 1080 px
                    // screen.
                    Hashtable<EncodeHintType, Object> hm = new Hashtable<>();
                    hm.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                    hm.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    hm.put(EncodeHintType.MARGIN, 1);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    bitmap = barcodeEncoder.encodeBitmap(url, BarcodeFormat.QR_CODE,
                            (int) (0.3d * DeviceUtils.getScreenWidth()),
                            (int) (0.3d * DeviceUtils.getScreenWidth()), hm);
                } catch (WriterException e) {
                    e.printStackTrace();
                }

                // A WriterException leaves the bitmap null, and a failure toast is shown instead
                // of an image.
                if (bitmap != null) {
                    cover.setImageBitmap(bitmap);
                } else {
                    com.zenvolio.app.util.common.BaseUtils.showToast(activity, "二维码生成失败");
                }
            }
        } else if (id == R.id.tv_chechin) {
            // A checked point goes straight to sharing. An unchecked one is blocked with an alert
            // when ordering is on and an earlier point is unchecked. Otherwise it opens the
            // question popup if a question exists, or the check-in popup if not. The order flag is
            // set only in updateDistance, so before the first fix it keeps whatever value the
            // point already had.
            if (item != null) {
                if (item.getChecked() == 1) {
                    TripRoadDetailActivity tripRoadDetailActivity = (TripRoadDetailActivity) activity;
                    tripRoadDetailActivity.shareWithImage(item);
                } else {
                    if (item.isPrevHasNotChecked() && getIsOrder() == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("提示").setMessage("前面有未签到的点,请按顺序签到").setPositiveButton("确定", null);
                        builder.setCancelable(false);
                        builder.setIcon(R.drawable.ic_launcher);
                        builder.create().show();
                    } else {
                        if (item.getQuestion() != null && item.getQuestion().length() > 0) {
                            showQuestionPopWindow(item);
                        } else {
                            showCheckInPopWindow(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_POINT) {
            BaseUtils.showToast(activity, "结果");
        }
    }

    /**
     * ------------------------定位服务start------------------------
     */
    private AMapLocationClient locationClient;

    /**
     * Registers this fragment as the listener and starts continuous updates right away; onResume
     * and onPause then start and stop them.
     */
    private void initLocation() {
        try {
            AMapLocationClient.updatePrivacyShow(getContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(getContext(), true);
            locationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {

        }

        locationClient.setLocationListener(this);
        // Asks for a high-accuracy fix every 3000 ms with GPS first and Wi-Fi scanning, without
        // address lookup, since only coordinates are used.
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setInterval(3000);
        locationClientOption.setNeedAddress(false);
        locationClientOption.setWifiScan(true);
        locationClientOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        locationClientOption.setOnceLocation(false);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();
    }

    private CoordinateConverter converter;

    // Converts a GPS coordinate into the map's coordinate system
    private LatLng getRight(LatLng pointLocation) {
        // The converter is created once with GPS as its source and reused; each call sets the new
        // coordinate and converts it. Point coordinates are treated as GPS values and converted
        // before being measured against the device position.
        if (converter == null) {
            converter = new CoordinateConverter(activity);
            converter.from(CoordinateConverter.CoordType.GPS);
        }
        converter = converter.coord(pointLocation);
        return converter.convert();
    }

    /**
     * Stores in every point its straight-line distance in meters from the current position. For
     * check-in points it also chains the order flag: with points A (checked), B (unchecked) and C
     * in order, A gets false (no previous point), B gets false (A is checked), and C gets true (B
     * is unchecked). Once a point is true, all later check-in points are true too. Other element
     * types get a distance but are skipped by the chain.
     */
    private void updateDistance() {
        if (currentLatLng != null && adapter.getEntities() != null) {
            if (adapter.getEntities().size() > 0) {
                LatLng currentLatLngT = currentLatLng;
                for (int i = 0; i < adapter.getEntities().size(); i++) {
                    TrackPoint ele = adapter.getEntities().get(i);
                    ele.setDistance(AMapUtils.calculateLineDistance(currentLatLngT, getRight(new LatLng(ele.getLat(), ele.getLng()))));
                    if (ele.getType() == TripRoadMapFragment.ELEMENT_TYPE_CHECKIN) {
                        if (tempTrackPoint != null) {
                            if (getIsOrder() == 1) {
                                if (tempTrackPoint.isPrevHasNotChecked()) {
                                    ele.setPrevHasNotChecked(true);
                                } else {
                                    ele.setPrevHasNotChecked(tempTrackPoint.getChecked() > 0 ? false : true);
                                }
                            } else {
                                // With ordering off, no point is ever marked as having an
                                // unchecked predecessor.
                                ele.setPrevHasNotChecked(false);
                            }
                        } else {
                            ele.setPrevHasNotChecked(false);
                        }
                        tempTrackPoint = ele;
                    }
                }
                // Reset so that the next pass starts with no previous point, which makes the first
                // check-in point always false.
                tempTrackPoint = null;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The previous check-in point while updateDistance walks the list; null between passes.
     */
    private TrackPoint tempTrackPoint;

    /**
     * Last successful position; it stays null until the first fix, and loadMyTrackList checks it
     * to choose between computing distances and marking them -1.
     */
    private LatLng currentLatLng;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                updateDistance();
            }
        }
    }
}
