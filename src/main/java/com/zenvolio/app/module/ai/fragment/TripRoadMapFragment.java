/*
 * Shows a trip's route on an AMap map with check-in and point-of-interest markers, follows the
 * device location, and opens popups for nearby points, including audio guides played through a
 * bound AudioService. loadPoints fetches every point of the trip and groups them by group id into
 * dataMap, then initData redraws everything through addOverlays: type 0 points become gradient
 * polylines, and typed points become markers recorded in markerMap and pointMap. Each location fix
 * runs updateDistance and updateUI, which recompute distances, check-in order flags and marker
 * icons, and may open a popup for the nearest point in range. All popups share the single
 * popupWindow field, so a new popup either waits for the open one to close or dismisses it first.
 * Audio progress and state come from the service and reach the views as MyHandler messages.
 */
package com.zenvolio.app.module.ai.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.activity.TripRoadDetailActivity;
import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.app.module.ai.bean.response.MyTripRoadCheckInResponse;
import com.zenvolio.app.module.ai.bean.response.TrackPointListResponse;
import com.zenvolio.app.module.ai.service.AudioService;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.view.common.RoundCornerTextView;
import com.zenvolio.core.BaseApplication;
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
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.view.RatioImageView;
import com.zenvolio.core.view.RoundCornerButton;
import com.zenvolio.core.view.dialog.SignCelebrateDialog;
import com.zenvolio.core.view.dialog.TextDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class TripRoadMapFragment extends SuperFragment implements AMapLocationListener, LocationSource,
        ServiceConnection, AMap.OnMapTouchListener {


    /**
     * Type codes compared with TrackPoint.getType(). 0 marks a plain route vertex that goes into
     * the polyline, 1 a data point with a description and audio, 2 a check-in point, and 3 to 10
     * points of interest. clickMarker and showPop treat every code above 2 as a point of interest.
     */
    public static Integer ELEMENT_TYPE_NONE = 0;

    public static Integer ELEMENT_TYPE_DATA = 1;

    public static Integer ELEMENT_TYPE_CHECKIN = 2;

    public static Integer ELEMENT_TYPE_TOILIT = 3;

    public static Integer ELEMENT_TYPE_HOTEL = 4;

    public static Integer ELEMENT_TYPE_SCENIC = 5;

    public static Integer ELEMENT_TYPE_RESTAURANT = 6;

    public static Integer ELEMENT_TYPE_SHOPPING = 7;

    public static Integer ELEMENT_TYPE_REST = 8;

    public static Integer ELEMENT_TYPE_SUPPLY = 9;

    public static Integer ELEMENT_TYPE_PARK = 10;

    public static float MIN_DISTANCE = 60;


    private MapView mapView;

    /**
     * Set once in initMap from mapView and used by every drawing, camera and listener call below.
     */
    public AMap aMap;

    /**
     * Last fix with error code 0. onClick recenters on the user only after this is set.
     */
    private AMapLocation mLocation;

    /**
     * When true, each successful fix animates the camera to the new position. The my-location
     * button sets it; any map touch and every zoomToSpan clear it, so panning or fitting the route
     * stops the follow.
     */
    private boolean autoCenter = false;

    private Button ivMyLocation, ivSwitchMap, ivTrackButton;

    private ImageView ivController;

    private SeekBar seekBar;

    /**
     * Collects the converted coordinates of every route vertex during addOverlays. zoomToSpan fits
     * the camera to these bounds and does nothing while the field is still null before the first
     * redraw.
     */
    private LatLngBounds.Builder builder;

    private long tripId;//当前行程id
    private String tripTitle;
    /**
     * 0 (any order) until setIsOrder brings the trip's value; the getIsOrder() == 1 checks unbox it.
     */
    private Integer isOrder = 0;//是否顺序签到

    /**
     * Both round by 6 dp: the first rounds all four corners of the data popup thumbnail, the
     * second only the top corners of the check-in card cover.
     */
    private RoundedCornersTransformation roundedCornersTransformation, roundedCornersTransformation2;

    private CircleCropTransformation circleCropTransformation;

    /**
     * Listener handed over by the map through activate; forwarding each fix to it moves the map's
     * own location dot. deactivate clears it.
     */
    private OnLocationChangedListener mLocationLinstener;

    /**
     * Unconverted position of the latest fix. It is null until the first fix, and while it is null
     * initData marks every distance as -1.
     */
    private LatLng currentLatLng;

    /**
     * Created in intLocatoin only after the map has loaded, and set back to null by deactivate,
     * which is why onResume and onPause check it first.
     */
    private AMapLocationClient locationClient;

    private TileOverlay tileOverlay;

    /**
     * Set in onServiceConnected; the popups and showPop drive playback through it.
     */
    private AudioService.MyBinder mBinder;

    private TextView tvPastTime, tvTotalTime;

    /**
     * The one popup shown at a time. Each popup's dismiss listener sets this back to null, and the
     * data and point popups refuse to open while it is non-null.
     */
    private PopupWindow popupWindow;

    /**
     * Check-in point for which onLocationChanged last opened a popup; it keeps repeated fixes from
     * reopening the same point while its popup is showing.
     */
    private TrackPoint popupCheckInPoint;

    /**
     * The trip id and title go straight into fields: loadPoints and the check-in request send the
     * id, and the check-in card shows the title.
     */
    public static TripRoadMapFragment newInstance(long tripId, String tripTitle) {
        TripRoadMapFragment tripRoadMapFragment = new TripRoadMapFragment();
        tripRoadMapFragment.setTripId(tripId);
        tripRoadMapFragment.setTripTitle(tripTitle);
        return tripRoadMapFragment;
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

    public Integer getIsOrder() {
        return isOrder;
    }

    /**
     * A null order flag becomes 0, so getIsOrder() == 1 never unboxes null.
     */
    public void setIsOrder(Integer isOrder) {
        this.isOrder = (isOrder == null) ? 0 : isOrder;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mapView.onCreate must receive the saved state before initMap asks for the map. The
        // AudioService binding is paired with unbindService in onDestroyView; mBinder stays null
        // until onServiceConnected runs.
        rootView = inflater.inflate(R.layout.fragment_trip_road_map, container, false);
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        ivMyLocation = (Button) rootView.findViewById(R.id.ivMyLocation);
        ivSwitchMap = (Button) rootView.findViewById(R.id.ivSwitchMap);
        ivTrackButton = (Button) rootView.findViewById(R.id.ivTrackLocation);
        ivMyLocation.setOnClickListener(this);
        ivSwitchMap.setOnClickListener(this);
        ivTrackButton.setOnClickListener(this);
        circleCropTransformation = new CircleCropTransformation(activity);
        roundedCornersTransformation = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(),
                DeviceUtils.dip2px(6));
        roundedCornersTransformation2 = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(),
                DeviceUtils.dip2px(6), TransformationUtils.CornerType.TOP);
        Intent intent = new Intent(activity, AudioService.class);
        activity.bindService(intent, this, activity.BIND_AUTO_CREATE);
        initMap();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView!=null)
            mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mapView!=null)
            mapView.onResume();
        // Restarts the updates that onPause stopped; on the first resume the client usually does
        // not exist yet.
        if (locationClient != null) {
            locationClient.startLocation();
        }
        // Points reload on every resume after a 100 ms delay, so coming back to the screen
        // refreshes check-in states and redraws all overlays.
        new Handler().postDelayed(()->
            loadPoints()
        ,100);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mapView!=null)
            mapView.onPause();
        // Closing a data popup here also releases its audio through that popup's dismiss listener.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        // After the marker listener and popup are gone, deactivate stops and destroys the location
        // client, so no more fixes arrive.
        aMap.removeOnMarkerClickListener(onMarkerClickListener);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        deactivate();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
         // Ends the binding made in onCreateView; the map view is hidden before it is destroyed.
         activity.unbindService(this);
        if(mapView!=null) {
            mapView.setVisibility(View.INVISIBLE);
            mapView.onDestroy();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroyView();
    }

    private void initMap() {
        // The fragment becomes the map's location source, so activate hands over the listener that
        // draws the location dot. Location setup waits for the map-loaded callback, and a tap on
        // empty map closes any open popup.
        aMap = mapView.getMap();
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setCompassEnabled(true);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setOnMarkerClickListener(onMarkerClickListener);
        aMap.setOnMapTouchListener(this);
        aMap.setOnMapClickListener(latLng -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        aMap.setOnMapLoadedListener(() -> {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            intLocatoin();
        });

    }

    private void intLocatoin() {
        // The arrow icon has a transparent outline and a light translucent accuracy circle.
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon_arrow));
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(50, 200, 200, 255));
        locationStyle.strokeWidth(5.0f);
        locationStyle.myLocationType(5);
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
        try {
            // The two privacy calls run before the client is built. If any of the three throws,
            // the exception is swallowed and locationClient keeps its previous value.
            AMapLocationClient.updatePrivacyShow(getContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(getContext(), true);
            locationClient = new AMapLocationClient(getContext());
        } catch (Exception le) {
        }
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        // Continuous high-accuracy updates every 3000 ms, GPS first, without address lookup; each
        // fix reaches onLocationChanged.
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(false);
        clientOption.setWifiScan(true);
        clientOption.setGpsFirst(true);
        locationClient.setLocationListener(this);
        clientOption.setInterval(3 * 1000);
        clientOption.setOnceLocation(false);
        locationClient.setLocationOption(clientOption);
        // Stopping before starting restarts the client so it runs with the options just set.
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    /**
     * Fits all route vertices with 100 px padding on each side in a 100 ms animation. Clearing
     * autoCenter keeps the next fix from pulling the camera back to the user.
     */
    private void zoomToSpan() {
        if (builder != null) {
            LatLngBounds bounds = builder.build();
            aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, 100, 100), 100, null);
        }
        autoCenter = false;
    }

    private String getImagePathFromCache(String url) {
        FutureTarget<File> future = Glide.with(getContext())
                .load(url)
                .downloadOnly(256, 256);
        try {
            File cacheFile = future.get(10, TimeUnit.SECONDS);
            return "file://" + cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        Glide.clear(future);
        return url;
    }

    private void addTile() {
        // Tile overlay of 256-pixel tiles whose URLs are built from x, y and z for a remote tile
        // server and routed through getImagePathFromCache. A path that is not a valid URL makes
        // getTileUrl return null for that tile.
        UrlTileProvider tileProvider = new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int z) {
                String url = String.format("https://mt3.google.cn/maps/vt?lyrs=y&hl=zh-CN&gl=cn&x=%d&y=%d&z=%d", x, y, z);
                String path = getImagePathFromCache(url);
                URL u = null;
                try {
                    u = new URL(path);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return u;
            }

            @Override
            public int getTileHeight() {
                return 256;
            }

            @Override
            public int getTileWidth() {
                return 256;
            }
        };
        TileOverlayOptions options = new TileOverlayOptions();
        options.tileProvider(tileProvider);
        // Tiles are cached in memory only, and the very low z-index keeps this layer under the
        // route and the markers.
        options.diskCacheEnabled(false);
        options.memoryCacheEnabled(true);
        options.zIndex(-9999);
        tileOverlay = aMap.addTileOverlay(options);
    }

    /**
     * Bottom sheet for a data point with a thumbnail, a description and an audio controller. It
     * returns at once while any popup is open, so a second tap or fix does nothing until the first
     * popup closes.
     */
    private void showDataPopWindow(final TrackPoint trackPoint) {
        if (popupWindow != null) {
            return;
        }
        View view = layoutInflater.inflate(R.layout.pop_window_content, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Releasing the binder here means closing the sheet, by any path, ends that point's
        // playback.
        popupWindow.setOnDismissListener(() -> {
            popupWindow = null;
            mBinder.release();
        });
        ImageView ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvPastTime = (TextView) view.findViewById(R.id.tvPastTime);
        tvTotalTime = (TextView) view.findViewById(R.id.tvTotalTime);
        ivController = (ImageView) view.findViewById(R.id.ivController);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        View llAudioController = view.findViewById(R.id.llAudioController);
        //显示数据
        Glide.with(this).load(BaseUtils.transformImageUrl(trackPoint.getCover(), 80, 80))
                .centerCrop().bitmapTransform(roundedCornersTransformation).into(ivPicture);
        // ext is JSON text. An empty ext or a missing desc shows the placeholder, while malformed
        // JSON leaves the text view as inflated.
        if (!TextUtils.isEmpty(trackPoint.getExt())) {
            try {
                String desc = new JSONObject(trackPoint.getExt()).optString("desc");
                if (!TextUtils.isEmpty(desc)) {
                    tvContent.setText(desc);
                } else {
                    tvContent.setText("暂无内容");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            tvContent.setText("暂无内容");
        }
        // A point with audio starts playing as soon as the sheet opens, so the controller begins
        // with the pause icon; without audio the controller row is hidden.
        if (!TextUtils.isEmpty(trackPoint.getAudio())) {
            llAudioController.setVisibility(View.VISIBLE);
            mBinder.start(trackPoint.getAudio());
            ivController.setImageResource(R.drawable.video_play_btn_pause);
        } else {
            llAudioController.setVisibility(View.GONE);
        }
        //点击事件
        ivPicture.setOnClickListener(v -> {
            // The picture opens the event page only for dtype 5 with a non-zero did, which is
            // passed as the id extra.
            if (trackPoint.getDtype() == 5 && trackPoint.getDid() != 0) {
                Intent intent = new Intent(activity, EventInfoActivity.class);
                intent.putExtra("id", trackPoint.getDid());
                startActivity(intent);
            }
        });
        ivController.setOnClickListener(v -> {
            // Idle or completed starts the track from its URL, paused resumes and playing pauses.
            // The icon shows the action the next tap will take.
            if (mBinder.getStatus() == AudioService.STATE_IDLE || mBinder.getStatus() == AudioService.STATE_COMPLETED) {//第一次播放
                mBinder.start(trackPoint.getAudio());
                ivController.setImageResource(R.drawable.video_play_btn_pause);
            } else if (mBinder.getStatus() == AudioService.STATE_PAUSED) {
                ivController.setImageResource(R.drawable.video_play_btn_pause);
                mBinder.play();
            } else if (mBinder.getStatus() == AudioService.STATE_PLAYING) {
                ivController.setImageResource(R.drawable.video_play_btn_play2);
                mBinder.pause();
            }
        });
        // The binder is flagged while the user drags and unflagged on release, and then playback
        // seeks to the chosen position. MyHandler sets the bar's max to the service's total in
        // milliseconds, so the progress is in milliseconds too.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //拖动点击下，修改全局变量标志
                mBinder.setIsChangingSeekBar(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mBinder.setIsChangingSeekBar(false);
                mBinder.seekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * Bottom sheet for a point of interest showing its name, coordinates and distance. Like the
     * data sheet, it is skipped while another popup is open.
     */
    private void showPointPopWindow(final TrackPoint trackPoint) {
        if (popupWindow != null) {
            return;
        }
        View view = layoutInflater.inflate(R.layout.pop_window_point, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-2);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(() -> popupWindow = null);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvLatLng = (TextView) view.findViewById(R.id.tvLatLng);
        TextView tvDistance = (TextView) view.findViewById(R.id.tvDistance);

        if (!TextUtils.isEmpty(trackPoint.getExt())) {
            try {
                String desc = new JSONObject(trackPoint.getExt()).optString("desc");
                if (!TextUtils.isEmpty(desc)) {
                    tvName.setText(desc);
                } else {
                    // With no desc, types 3 to 9 get a fixed label for their kind. Any other type,
                    // including 10, gets the placeholder.
                    switch (trackPoint.getType()) {
                        case 3:
                            tvName.setText("洗手间");
                            break;
                        case 4:
                            tvName.setText("酒店");
                            break;
                        case 5:
                            tvName.setText("景点");
                            break;
                        case 6:
                            tvName.setText("餐厅");
                            break;
                        case 7:
                            tvName.setText("超市");
                            break;
                        case 8:
                            tvName.setText("活动广场");
                            break;
                        case 9:
                            tvName.setText("补给站");
                            break;
                        default:
                            tvName.setText("暂无内容");
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tvName.setText("暂无内容");
            }
        } else {
            tvName.setText("暂无内容");
        }
        //显示经纬度，距离
        tvLatLng.setText("经纬度:" + BaseUtils.getNewDouble(trackPoint.getLat()) + "," + BaseUtils.getNewDouble(trackPoint.getLng()));
        tvDistance.setText("距离:" + BaseUtils.getNewDouble(trackPoint.getDistance() / 1000.0) + "km");
    }

    /**
     * Full-screen web quiz that must be passed before check-in. It dismisses an open popup before
     * the new window is assigned, because the old window's dismiss listener sets popupWindow to
     * null and would otherwise wipe out the new reference.
     */
    private void showQuestionPopWindow(final TrackPoint trackPoint) {
        View view = layoutInflater.inflate(R.layout.pop_window_checkin_question, null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            popupWindow = null;
        });
        // A tap on the backdrop closes the quiz; the id test leaves the check-in button's own
        // clicks alone.
        FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
        container.setOnClickListener(v -> {
            if (v.getId() != R.id.checkin && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        MyBridgeWebView webView = (MyBridgeWebView) view.findViewById(R.id.webView);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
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
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isLoad) {
                return false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            }
        });
        // The quiz page is served from the share_domain host and receives the point id as a query
        // parameter.
        webView.loadUrl("https://m." + BaseApplication.getContext().getString(R.string.share_domain) + "/app/trajectory/qapaper?pointId=" + trackPoint.getId());
        // Half a second later the web view is laid out and redrawn again, unless the activity is
        // already finishing.
        new Handler().postDelayed(() -> {
            if (activity.isFinishing()) {
                return;
            }
            webView.requestLayout();
            webView.invalidate();
        }, 500);
        // Handler the page calls to fetch the question. It answers with a JSON object holding the
        // question string, and never answers when the point has no question.
        webView.registerHandler("checkPointQuestion", (data, function) -> {
            String questionString = trackPoint.getQuestion();
            if (questionString == null || questionString.length() <= 0) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("question", questionString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            function.onCallBack(jsonObject.toString());
        });
        // The page reports the answer here. A result of 1 replaces the quiz with the check-in
        // card. A result of 0, which optInt also returns when the key is missing, shows a retry
        // toast, and the user must tap the marker again.
        webView.registerHandler("checkPointAnswerResult", (data, function) -> {
            if (data == null) {
                return;
            }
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
        });
    }

    /**
     * Full-screen check-in card. Like the quiz, it dismisses any open popup before assigning the
     * new one, so the old dismiss listener cannot null the new window.
     */
    private void showCheckInPopWindow(final TrackPoint trackPoint) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View view = layoutInflater.inflate(R.layout.pop_window_checkin, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(() -> {
            popupWindow = null;
        });
        FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
        container.setOnClickListener(v -> {
            if (v.getId() != R.id.checkin && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });
        RatioImageView cover = (RatioImageView) view.findViewById(R.id.cover);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView nickname = (TextView) view.findViewById(R.id.nickName);
        TextView title = (TextView) view.findViewById(R.id.title);
        RoundCornerTextView name = (RoundCornerTextView) view.findViewById(R.id.name);
        TextView distance = (TextView) view.findViewById(R.id.distance);
        RoundCornerButton checkin = (RoundCornerButton) view.findViewById(R.id.checkin);

        //显示数据
        String imgPath = BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getImgPath();
        // The current role's avatar is loaded as a bitmap and circle-cropped to 80x80. If loading
        // fails, the point is marked as image-downloaded and a fallback drawable is shown, also
        // circle-cropped.
        Glide.with(TripRoadMapFragment.this).load(BaseUtils.transformImageUrl(imgPath, 80, 80)).asBitmap().error(R.drawable.map_img_text).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                avatar.setImageBitmap(circleCropTransformation.transform(Glide.get(activity).getBitmapPool(), resource, 80, 80));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                trackPoint.setImgDownloaded(true);
                Glide.with(TripRoadMapFragment.this).load(R.drawable.map_img_text).bitmapTransform(circleCropTransformation).into(avatar);
            }
        });
        // The cover fills the screen width at a 0.76 height ratio; for example, a 1080 px wide
        // screen requests 1080 x 820 (820.8 truncated).
        Glide.with(TripRoadMapFragment.this).load(BaseUtils.transformImageUrl(trackPoint.getCover(), DeviceUtils.getScreenWidth(),
                (int) (0.76 * DeviceUtils.getScreenWidth()))).centerCrop().bitmapTransform(roundedCornersTransformation2).into(cover);
        nickname.setText(BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getNickname());
        title.setText(tripTitle);
        // The default label stays only when ext is empty or fails to parse. A parsed ext without
        // desc gives optString's empty string instead.
        String desc = "签到点";
        if (!TextUtils.isEmpty(trackPoint.getExt())) {
            try {
                desc = new JSONObject(trackPoint.getExt()).optString("desc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        name.setText(desc);
        //点击事件
        checkin.setOnClickListener(v -> {
            showCheckInPoster(trackPoint, checkin);
        });
        // Without its own desc, the point shows its distance in km; with no fix yet the stored
        // distance is -1.
        if (TextUtils.isEmpty(trackPoint.getDesc())) {
            distance.setText(BaseUtils.getNewDouble(trackPoint.getDistance() / 1000) + "km 打卡点");
        } else {
            distance.setText(trackPoint.getDesc());
        }
        //设置按钮状态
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
     * Posts the check-in with the trip id, the current identity id, the current role id as both
     * rid and checkRid, and the point id as addrId. The card and marker change only on a success
     * response; errors go to the shared error listener.
     */
    private void showCheckInPoster(final TrackPoint trackPoint, final RoundCornerButton checkin) {
        //上传签到
        ApiParam checkInParam = new ApiParam();
        checkInParam.setUrl(Url.MY_TRIP_ROAD_CHECKIN);
        checkInParam.setResponseClazz(MyTripRoadCheckInResponse.class);
        checkInParam.putParam("tripId", tripId);
        checkInParam.putParam("iid", BaseApplication.getCurrentIid());
        checkInParam.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
        checkInParam.putParam("checkRid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
        checkInParam.putParam("addrId", trackPoint.getId());
        ApiRequest checkInRequest = new ApiRequest(checkInParam, new MyResponseListener<MyTripRoadCheckInResponse>(activity) {
            @Override
            public void onResponse(MyTripRoadCheckInResponse myTripRoadCheckInResponse) {
                super.onResponse(myTripRoadCheckInResponse);
                if (myTripRoadCheckInResponse.isSuccess()) {
                    checkin.setBackgroundColor(getResources().getColor(R.color.gray1));
                    checkin.setClickable(false);
                    checkin.setText("已签到");
                    trackPoint.setChecked(1);
                    // updateUI runs right after the point is flagged checked, so its marker
                    // switches to the checked icon before the celebration.
                    updateUI();
                    // The casts require "all" and "checkInTime" to arrive as Double values. A
                    // positive "all" means every check-in of the trip is done, and checkInTime
                    // becomes the point's update time as a long.
                    Iterator<Map.Entry<String, Object>> entryIterator = myTripRoadCheckInResponse.getT().entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, Object> entry = entryIterator.next();
                        String key = entry.getKey();
                        if (key.equals("all")) {
                            double value = (double) entry.getValue();
                            trackPoint.setAll(value > 0);
                        } else if (key.equals("checkInTime")) {
                            double value = (double) entry.getValue();
                            trackPoint.setUpdateTime((long) value);
                        }
                    }
                    showCelebrate(trackPoint);
                }
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }
        });
        activity.executeRequest(checkInRequest, false);
    }

    /**
     * The start and end markers carry no Bundle and are ignored. A check-in point is tested in
     * order: already checked, then an earlier unchecked point when the trip is ordered, then a
     * known distance beyond its radius. A distance of -1 passes the last test, so the card opens,
     * but with its button disabled.
     */
    private void clickMarker(Marker marker) {
        Bundle data = (Bundle) marker.getObject();
        if (data == null) {
            return;
        }
        long pointId = data.getLong("pointId");
        if (pointId <= 0) {
            return;
        }
        TrackPoint trackPoint = pointMap.get(pointId);
        if (trackPoint.getType() == ELEMENT_TYPE_DATA) {
            showDataPopWindow(trackPoint);
        } else if (trackPoint.getType() == ELEMENT_TYPE_CHECKIN) {
            if (trackPoint.getChecked() > 0) {
                Toast.makeText(activity.getApplicationContext(), "您已签到,不需要重复签到", Toast.LENGTH_SHORT).show();
            } else if (trackPoint.isPrevHasNotChecked() && (getIsOrder() == 1)) {
                Toast.makeText(activity.getApplicationContext(), "前面有未签到的点,请按顺序签到", Toast.LENGTH_SHORT).show();
            } else {
                if (trackPoint.getDistance() > 0 && trackPoint.getDistance() > trackPoint.getMeters()) {
                    Toast.makeText(activity.getApplicationContext(), "距离太远,无法签到", Toast.LENGTH_SHORT).show();
                } else {
                    if (trackPoint.getQuestion() == null || trackPoint.getQuestion().length() <= 0) {
                        showCheckInPopWindow(trackPoint);
                    } else {
                        showQuestionPopWindow(trackPoint);
                    }
                }
            }
        } else if (trackPoint.getType() > ELEMENT_TYPE_CHECKIN) {
            showPointPopWindow(trackPoint);
        }
    }


    /**
     * Returning true marks every marker click as handled by clickMarker.
     */
    private final AMap.OnMarkerClickListener onMarkerClickListener = marker -> {
        clickMarker(marker);
        return true;
    };

    /**
     * Renders the layout to a bitmap marker icon. parseType 1 colors the title orange for check-in
     * markers, 2 blue for other typed points, and 0 keeps the layout color for start and end. ext
     * is parsed with Gson; a parse error is logged and hides the title, and INVISIBLE keeps the
     * icon in the same place.
     */
    private MarkerOptions createMarker(LatLng p, String ext, int icon, int parseType) {
        View markView = layoutInflater.inflate(R.layout.layout_marker, null);
        TextView title = (TextView) markView.findViewById(R.id.title);
        if (parseType == 1) {
            title.setTextColor(Color.parseColor("#FFA500"));
        } else if (parseType == 2) {
            title.setTextColor(Color.parseColor("#6495ED"));
        }
        ImageView info = (ImageView) markView.findViewById(R.id.icon);
        String desc = null;
        if (ext != null && ext.length() > 0) {
            try {
                Map map = MyGsonUtils.gson.fromJson(ext, Map.class);
                if (map != null && map.get("desc") != null) {
                    desc = map.get("desc").toString();
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

        }
        if (desc != null && desc.length() > 0) {
            title.setText(desc);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.INVISIBLE);
        }
        info.setImageResource(icon);
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(markView);
        MarkerOptions markerOption = new MarkerOptions()
                .position(p)
                .icon(markerIcon)
                .zIndex(1000);
        return markerOption;
    }

    /**
     * dataMap holds each group's points under the group id string, or "0" when the id is null.
     * markerMap and pointMap hold only typed points, keyed by point id; addOverlay fills them.
     */
    private final Map<String, List<TrackPoint>> dataMap = new HashMap<>();
    private final Map<Long, Marker> markerMap = new Hashtable<Long, Marker>();
    private final Map<Long, TrackPoint> pointMap = new Hashtable<Long, TrackPoint>();

    /**
     * Redraws everything. With a known position it recomputes distances, and the nearest point it
     * returns is not used here; without one, every distance becomes -1, so range checks fail until
     * the first fix.
     */
    private void initData() {
        addOverlays();
        if (currentLatLng != null) {
            updateDistance();
        } else {
            for (String key : dataMap.keySet()) {
                List<TrackPoint> list = dataMap.get(key);
                for (int i = 0; i < list.size(); i++) {
                    TrackPoint p = list.get(i);
                    p.setDistance(-1);
                }
            }
        }
    }

    /**
     * Returns step values that go from start toward end, excluding end, each truncated to an int.
     * For example, range(0, 255, 4) steps by 63.75 and gives 0, 63, 127, 191; a step of 0 gives an
     * empty array.
     */
    public static int[] range(int start, int end, int step) {
        int[] result = new int[step];
        double r = (end - start) / (step * 1.0);
        for (int i = 0; i < result.length; i++) {
            result[i] = (int) (start + r * i);
        }
        return result;
    }

    /**
     * One color per group entry between from and to; a count of 0 or less yields just the from
     * color, so the polyline always gets at least one color.
     */
    private List<Integer> getColors(int[] from, int[] to, int groupCount) {
        List<Integer> colorList = new ArrayList<>();
        if (groupCount <= 0) {
            colorList.add(Color.rgb(from[0], from[1], from[2]));
        } else {
            int[] r = range(from[0], to[0], groupCount);
            int[] g = range(from[1], to[1], groupCount);
            int[] b = range(from[2], to[2], groupCount);
            for (int i = 0; i < groupCount; i++) {
                colorList.add(Color.rgb(r[i], g[i], b[i]));
            }
        }
        return colorList;
    }

    /**
     * Clears everything on the map and rebuilds all polylines and markers from dataMap, so it must
     * run after the maps are filled. It shares the instance lock with addFixPoint and addOverlay.
     */
    synchronized private void addOverlays() {
        aMap.clear();
        builder = new LatLngBounds.Builder();
        TrackPoint startPoint = null;
        TrackPoint endPoint = null;
        boolean isFirstGroup = true;
        //处理折线
        for (String key : dataMap.keySet()) {
            List<TrackPoint> list = dataMap.get(key);
            if (list != null && list.size() > 0) {
                // Each group is ordered by ascending point id before its vertices are joined, so
                // the route follows id order.
                Collections.sort(list, (lhs, rhs) -> (int) (lhs.getId() - rhs.getId()));
                List<LatLng> points = new ArrayList<LatLng>();
                for (int i = 0; i < list.size(); i++) {
                    TrackPoint p = list.get(i);
                    if (p.getType() > 0) {
                        addOverlay(p);
                    } else {
                        LatLng latLng = getRight(new LatLng(p.getLat(), p.getLng()));
                        points.add(latLng);
                        builder.include(latLng);
                        // startPoint and endPoint are not reset between groups, but only the first
                        // non-empty group in iteration order can place the start and end markers.
                        // If that group has no type 0 vertex, no start or end marker appears at
                        // all.
                        if (startPoint == null) {
                            startPoint = p;
                        }
                        endPoint = p;
                    }
                }
                //处理渐变色
                int[] start = {0, 255, 0};
                int[] end = {255, 165, 0};
                // There is one color for each entry in the group, markers included. With 4
                // entries, green (0,255,0) blends to (63,232,0), (127,210,0) and (191,187,0).
                List<Integer> colors = getColors(start, end, list.size());

                //处理起点和终点
                if (startPoint != null && startPoint != endPoint && isFirstGroup) {
                    addFixPoint(startPoint, 1);
                }
                if (endPoint != null && startPoint != endPoint && isFirstGroup) {
                    addFixPoint(endPoint, 2);
                }
                // 16 px gradient line at z-index 3, under the markers.
                PolylineOptions po = new PolylineOptions().width(16);
                po.colorValues(colors).addAll(points).useGradient(true);
                aMap.addPolyline(po).setZIndex(3);
                isFirstGroup = false;
            }
        }

        zoomToSpan();
    }


    /**
     * The label is written as lenient JSON with an unquoted key for createMarker's Gson parse.
     * Type 1 draws the start icon, type 2 the end icon, and any other type adds nothing. These
     * markers carry no Bundle, so clicks on them are ignored.
     */
    synchronized private void addFixPoint(TrackPoint trackPoint, int type) {
        int res;
        LatLng latLng = getRight(new LatLng(trackPoint.getLat(), trackPoint.getLng()));
        String desc;
        switch (type) {
            case 1:
                res = R.drawable.ic_start_point;
                desc = "{desc:\"起点\"}";
                break;
            case 2:
                res = R.drawable.ic_end_point;
                desc = "{desc:\"终点\"}";
                break;
            default:
                return;
        }
        MarkerOptions options = createMarker(latLng, desc, res, 0);
        aMap.addMarker(options);
    }

    /**
     * Types without their own branch keep the generic interest icon. The Bundle with the point id
     * lets clickMarker find the point, and because both maps are keyed by id, a repeated id
     * replaces the earlier entry.
     */
    synchronized private void addOverlay(TrackPoint trackPoint) {
        int res = R.drawable.point_interest;
        LatLng latLng = getRight(new LatLng(trackPoint.getLat(), trackPoint.getLng()));
        if (trackPoint.getType() == ELEMENT_TYPE_DATA) {
            res = R.drawable.point_cur_dadian_pic;
        } else if (trackPoint.getType() == ELEMENT_TYPE_CHECKIN) {
            res = R.drawable.icon_marker_match_can_sign_in;
        } else if (trackPoint.getType() == ELEMENT_TYPE_TOILIT) {
            res = R.drawable.ic_interest_map_toilet;
        } else if (trackPoint.getType() == ELEMENT_TYPE_HOTEL) {
            res = R.drawable.ic_interest_map_hotel;
        } else if (trackPoint.getType() == ELEMENT_TYPE_SCENIC) {
            res = R.drawable.ic_interest_map_scenic;
        } else if (trackPoint.getType() == ELEMENT_TYPE_RESTAURANT) {
            res = R.drawable.ic_interest_map_restaurant;
        } else if (trackPoint.getType() == ELEMENT_TYPE_SHOPPING) {
            res = R.drawable.ic_interest_map_shopping;
        } else if (trackPoint.getType() == ELEMENT_TYPE_REST) {
            res = R.drawable.ic_interest_map_rest;
        } else if (trackPoint.getType() == ELEMENT_TYPE_SUPPLY) {
            res = R.drawable.ic_interest_map_supply;
        } else if (trackPoint.getType() == ELEMENT_TYPE_PARK) {
            res = R.drawable.ic_interest_map_park;
        }
        MarkerOptions options = createMarker(latLng, trackPoint.getExt(), res, 2);

        Marker marker = aMap.addMarker(options);
        Bundle bundle = new Bundle();
        bundle.putLong("pointId", trackPoint.getId());
        marker.setObject(bundle);
        markerMap.put(trackPoint.getId(), marker);
        pointMap.put(trackPoint.getId(), trackPoint);
    }

    /**
     * Restyles only check-in markers: checked, in range (distance in (0, meters]) or out of range.
     * The marker's options are replaced in place, so its Bundle and click handling stay. It runs
     * on each fix and after a successful check-in.
     */
    private void updateUI() {
        Iterator<Map.Entry<Long, Marker>> iterator = markerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Marker> entry = iterator.next();
            Marker marker = entry.getValue();
            TrackPoint trackPoint = pointMap.get(entry.getKey());
            if (trackPoint.getType() == ELEMENT_TYPE_CHECKIN) {
                int res;
                if (trackPoint.getChecked() > 0) {
                    res = R.drawable.icon_marker_match_sign_in;
                } else if (trackPoint.getDistance() > 0 && trackPoint.getDistance() <= trackPoint.getMeters()) {
                    res = R.drawable.icon_marker_match_can_sign_in;
                } else {
                    res = R.drawable.icon_marker_match_not_sign_in;
                }
                LatLng latLng = getRight(new LatLng(trackPoint.getLat(), trackPoint.getLng()));
                MarkerOptions options = createMarker(latLng, trackPoint.getExt(), res, 1);
                marker.setMarkerOptions(options);

            }
        }
    }

    /**
     * Requests every point of the trip in one page of up to 10000. A success response clears all
     * three maps before regrouping, so stale markers and points vanish. A failed or unsuccessful
     * response keeps the old data, and the progress indicator is dismissed on every path.
     */
    private void loadPoints() {
        activity.showProgress();
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.TRIP_ROAD_POINTS_GET);
        apiParam.putParam("pageSize", 10000);
        apiParam.putParam("pageNumber", 1);
        apiParam.putParam("iid", activity.getBindIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid()).getId());
        apiParam.putParam("tripId", tripId);
        apiParam.setResponseClazz(TrackPointListResponse.class);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<TrackPointListResponse>(activity) {
            @Override
            public void onResponse(TrackPointListResponse trackPointListResponse) {
                super.onResponse(trackPointListResponse);
                if (trackPointListResponse.isSuccess()) {
                    pointMap.clear();
                    markerMap.clear();
                    dataMap.clear();
                    if (trackPointListResponse.getData() != null) {
                        for (TrackPoint p : trackPointListResponse.getData()) {
                            String key;
                            if (p.getGroupId() != null) {
                                key = String.valueOf(p.getGroupId());
                            } else {
                                key = "0";
                            }
                            List<TrackPoint> list = dataMap.get(key);
                            if (list == null) {
                                list = new ArrayList<TrackPoint>();
                                dataMap.put(key, list);
                            }
                            list.add(p);
                        }
                    }
                    initData();
                }
                activity.dismissProgress();
            }
        }, new MyResponseErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                activity.dismissProgress();
            }
        });
        executeRequest(apiRequest, false);
    }

    private CoordinateConverter converter;

    // Converts a GPS coordinate into the map's coordinate system
    private LatLng getRight(LatLng sourceLatLng) {
        // The converter is created once, set to GPS input, and reused for every point.
        if (converter == null) {
            converter = new CoordinateConverter(activity);
            converter.from(CoordinateConverter.CoordType.GPS);
        }
        return converter.coord(sourceLatLng).convert();
    }

    /**
     * Previous check-in point seen during one updateDistance pass; it is reset to null at the end
     * so each pass starts fresh.
     */
    private TrackPoint tempPrevPoint;

    /**
     * Sets each typed point's distance in meters, sets the order flags on check-in points, and
     * returns the nearest point inside its own radius, or null. The best distance starts at the
     * first non-zero meters seen. For example, if that is 50 and point A with a 100 m radius is 40
     * m away, then 40 < 100 and 50 > 40, so A becomes the result.
     */
    private TrackPoint updateDistance() {
        if (currentLatLng == null) {
            return null;
        }
        TrackPoint tp = null;
        double distance = 0;
        for (String key : dataMap.keySet()) {
            List<TrackPoint> list = dataMap.get(key);
            for (int i = 0; i < list.size(); i++) {
                TrackPoint p = list.get(i);
                if (distance == 0) {
                    distance = p.getMeters();
                }
                // For an ordered trip the flag spreads forward. If A is checked and B is not, then
                // B is unflagged because A is checked, while C after B is flagged. Groups are
                // visited in map iteration order.
                if (p.getType() == ELEMENT_TYPE_CHECKIN) {//设置前面是否有未签到的点
                    if (tempPrevPoint != null) {
                        if (getIsOrder() == 1) {
                            if (tempPrevPoint.isPrevHasNotChecked()) {
                                p.setPrevHasNotChecked(true);
                            } else {
                                p.setPrevHasNotChecked(tempPrevPoint.getChecked() > 0 ? false : true);
                            }
                        } else {
                            p.setPrevHasNotChecked(false);
                        }
                    } else {
                        p.setPrevHasNotChecked(false);
                    }
                    tempPrevPoint = p;
                }
                // Type 0 vertices are not measured and keep their old distance.
                if (p.getType() > 0) {
                    double tempDistance = AMapUtils.calculateLineDistance(currentLatLng, getRight(new LatLng(p.getLat(), p.getLng())));
                    p.setDistance(tempDistance);
                    if (tempDistance < p.getMeters()) {//距离以内
                        if (distance > tempDistance) {
                            distance = tempDistance;
                            tp = p;
                        }
                    }
                }

            }
        }
        tempPrevPoint = null;
        return tp;
    }


    /**
     * Check-in points always open the quiz or the card, replacing any popup. Other points open
     * only once per point and only if they have audio. If audio is currently playing or paused,
     * the user first confirms the switch; otherwise the sheet opens directly, which is skipped
     * while another popup is showing.
     */
    private void showPop(TrackPoint trackPoint) {
        if (trackPoint.getType() == ELEMENT_TYPE_CHECKIN) {
            if (trackPoint.getQuestion() == null || trackPoint.getQuestion().length() <= 0) {
                showCheckInPopWindow(trackPoint);
            } else {
                showQuestionPopWindow(trackPoint);
            }
        } else {
            if (trackPoint.isHasAutoPlayed() || TextUtils.isEmpty(trackPoint.getAudio())) {
                return;
            }
            trackPoint.setHasAutoPlayed(true);
            if (mBinder.getStatus() != AudioService.STATE_COMPLETED && mBinder.getStatus() != AudioService.STATE_IDLE) {
                final TextDialog dialog = new TextDialog().create(activity);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setTitle("您已进入另一区域，是否切换至该区域的音频内容？");
                dialog.addButton("取消", v -> dialog.dismiss());
                dialog.addButton("确定", v -> {
                    dialog.dismiss();
                    // The old area's popup closes, so the new point's guide can open.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    if (trackPoint.getType() == ELEMENT_TYPE_DATA) {
                        showDataPopWindow(trackPoint);
                    } else if (trackPoint.getType() > ELEMENT_TYPE_CHECKIN) {
                        showPointPopWindow(trackPoint);
                    }
                });
            } else {
                if (trackPoint.getType() == ELEMENT_TYPE_DATA) {
                    showDataPopWindow(trackPoint);
                } else if (trackPoint.getType() > ELEMENT_TYPE_CHECKIN) {
                    showPointPopWindow(trackPoint);
                }
            }
        }
    }

    /**
     * Type 2 is shown when the check-in completed every point, type 1 otherwise, including when
     * the flag is null. Five seconds later the dialog closes and sharing runs through the host
     * activity, which must be a TripRoadDetailActivity for the cast to work.
     */
    private void showCelebrate(TrackPoint trackPoint) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        SignCelebrateDialog celebrateDialog = new SignCelebrateDialog(getContext());
        if (trackPoint.getAll() != null && trackPoint.getAll()) {
            BaseUtils.showToast(getContext(), "恭喜您，已完成所有签到！");
            celebrateDialog.setType(2);
        } else {
            celebrateDialog.setType(1);
        }
        celebrateDialog.show();
        new Handler().postDelayed(() -> {
            celebrateDialog.dismiss();
            ((TripRoadDetailActivity) activity).shareWithImage(trackPoint);//分享图片
        }, 5000);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Called by the map after setLocationSource; onLocationChanged then forwards fixes to this
        // listener.
        mLocationLinstener = listener;
    }

    @Override
    public void deactivate() {
        // Also called from onDestroy: it unregisters, stops and destroys the client, and the
        // client is then nulled so the guarded calls skip it.
        mLocationLinstener = null;
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Any touch on the map stops the camera from following the user.
        autoCenter = false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a non-zero error code are dropped, so distances and icons keep their last
        // values. Distances are recomputed before updateUI so that icons reflect the new position.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                mLocation = aMapLocation;
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                if (mLocationLinstener != null) {
                    mLocationLinstener.onLocationChanged(aMapLocation);
                }

                if (autoCenter) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng), 100, null);
                }

                TrackPoint trackPoint = updateDistance();
                updateUI();
                // A check-in point on an ordered trip with an earlier unchecked point shows the
                // order toast on every fix while in range, which means every 3 seconds. Other
                // unchecked points open unless a popup for the same point is already showing.
                // Non-check-in points go to showPop, which opens each of them only once.
                if (trackPoint != null) {
                    if (trackPoint.getType() == ELEMENT_TYPE_CHECKIN) {
                        if (trackPoint.isPrevHasNotChecked() && (trackPoint.getChecked() <= 0) && (getIsOrder() == 1)) {//前面有未签到的点并且未签到
                             Toast.makeText(activity.getApplicationContext(), "前面有未签到的点,请按顺序签到", Toast.LENGTH_SHORT).show();
                        } else if (trackPoint.getChecked() <= 0 && (popupWindow == null || popupCheckInPoint != trackPoint)) {//未签到
                            // Only unchecked points open anything; a checked point in range
                            // triggers nothing, and an open popup for this point is kept.
                            popupCheckInPoint = trackPoint;
                            showPop(trackPoint);
                        }
                    } else {
                        showPop(trackPoint);
                    }
                }
            }
        }
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Buffer percentages go straight to the secondary progress; for example, a max of 180000
        // at 50 percent gives 90000. Playback progress (what 1) and state (what 2) are posted to
        // mHandler, which updates the views.
        mBinder = (AudioService.MyBinder) service;
        mBinder.getService().setCallBack(new AudioService.CallBack() {
            @Override
            public void updateProgress(int percent) {
                if (seekBar != null) {
                    seekBar.setSecondaryProgress((int) (seekBar.getMax() * percent * 0.01));
                }

            }

            @Override
            public void updatePlayProgress(int progress, int total) {
                Message message = new Message();
                message.what = 1;
                message.arg1 = progress;
                message.arg2 = total;
                mHandler.sendMessage(message);
            }

            @Override
            public void updatePlayState(int state) {
                Message message = new Message();
                message.what = 2;
                message.arg1 = state;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }


    @Override
    public void onClick(View view) {
        // My-location zooms to the maximum level on the user and turns following on; the track
        // button fits the whole route; the switch button flips between normal and satellite maps,
        // and its selected state records which one is showing.
        if (view.getId() == R.id.ivMyLocation) {
            if (mLocation != null) {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, aMap.getMaxZoomLevel()), 100, null);
                autoCenter = true;
            }
        } else if (view.getId() == R.id.ivTrackLocation) {
            zoomToSpan();
        } else if (view.getId() == R.id.ivSwitchMap) {
            if (view.isSelected()) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
            view.setSelected(!view.isSelected());
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {

    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it in memory. The progress
     * branch skips all work once the fragment is gone.
     */
    static class MyHandler extends Handler {

        WeakReference<TripRoadMapFragment> mWeakReference;

        public MyHandler(TripRoadMapFragment fragment) {
            mWeakReference = new WeakReference<TripRoadMapFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TripRoadMapFragment fragment = mWeakReference.get();
            switch (msg.what) {
                // arg1 is the elapsed time and arg2 the total, in milliseconds. The bar uses them
                // directly, while the labels get seconds; for example, 95000 becomes 95 before
                // formatting.
                case 1://更新进度
                    if (fragment != null) {
                        if (fragment.seekBar != null) {
                            fragment.seekBar.setMax(msg.arg2);
                            fragment.seekBar.setProgress(msg.arg1);
                        }
                        if (fragment.tvPastTime != null) {
                            fragment.tvPastTime.setText(CommonDateUtils.formatSeconds(msg.arg1 / 1000));
                        }
                        if (fragment.tvTotalTime != null) {
                            fragment.tvTotalTime.setText(CommonDateUtils.formatSeconds(msg.arg2 / 1000));
                        }
                    }
                    break;
                case 2://状态更新
                    // Playing shows the pause icon. The other states show the play icon, and idle
                    // and completed also reset the elapsed time and the bar to 0.
                    switch (msg.arg1) {
                        case AudioService.STATE_IDLE:
                        case AudioService.STATE_PAUSED:
                        case AudioService.STATE_COMPLETED:
                            fragment.ivController.setImageResource(R.drawable.video_play_btn_play2);//显示播放按钮
                            if (msg.arg1 == AudioService.STATE_COMPLETED || msg.arg1 == AudioService.STATE_IDLE) {//置零
                                if (fragment.tvPastTime != null) {
                                    fragment.tvPastTime.setText(CommonDateUtils.formatSeconds(0));
                                }
                                if (fragment.seekBar != null) {
                                    fragment.seekBar.setProgress(0);
                                }
                            }
                            break;
                        case AudioService.STATE_PLAYING:
                            if (fragment.ivController != null) {
                                fragment.ivController.setImageResource(R.drawable.video_play_btn_pause);//显示暂停按钮
                            }
                            break;
                    }
                    break;
            }

        }
    }

    /**
     * Created with the fragment so that service callbacks always have a handler to post to.
     */
    private final MyHandler mHandler = new MyHandler(this);


}
