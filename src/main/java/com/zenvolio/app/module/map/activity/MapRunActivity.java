/*
 * Records a route on a Baidu map through a bound LocationService and draws it as textured polyline
 * segments. It also drops markers along the route, attaches text, image, audio or video remarks to
 * those markers, and can overlay a second track fetched from the server. onCreate binds the
 * service, and onServiceConnected takes the service's GpsUtils, redraws any stored points and
 * registers this activity as its LocationChangeListener, whose callbacks then extend the line and
 * add markers. Markers of the own route sit in mOverlayList, and their list index is the key for
 * their remarks in DBCycRecordManager and in the uploaded content. Markers of the imported track
 * sit in mOtherOverlayList, keyed by period minus one. Saving uploads the track with loadRunFile,
 * and on success back() stops the service and deletes the local record.
 */
package com.zenvolio.app.module.map.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.map.service.LocationService;
import com.zenvolio.app.module.map.utils.GpsUtils;
import com.zenvolio.app.module.map.utils.PositionUtil;
import com.zenvolio.app.module.map.view.CircularProgressDrawable;
import com.zenvolio.app.module.map.view.SelectMapPathView;
import com.zenvolio.app.module.outdoors.activity.SosActivity;
import com.zenvolio.app.module.rescue.activity.PathListActivity;
import com.zenvolio.app.module.rescue.activity.RescueRequestActivity;
import com.zenvolio.app.module.rescue.activity.RescueTaskActivity;
import com.zenvolio.app.module.rescue.bean.TrackBean;
import com.zenvolio.app.module.rescue.fragment.TrackRemarkListFragment;
import com.zenvolio.app.network.rescue.RescueResponse;
import com.zenvolio.app.network.rescue.TrackInfoResponse;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.database.bean.PathMarks;
import com.zenvolio.core.database.handler.DBCycHistoryManager;
import com.zenvolio.core.database.handler.DBCycRecordManager;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.media.activity.MediaPublishActivity;
import com.zenvolio.core.media.util.MediaOperateUtils;
import com.zenvolio.core.media.view.AudioRecordPopWindow;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.ImageBmUtils;
import com.zenvolio.core.util.LogUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.core.video.util.VideoThumbBitmapUtils;
import com.zenvolio.core.view.dialog.SavePathEditTextDialog;
import com.zenvolio.core.view.dialog.TextDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements GpsUtils.LocationChangeListener to receive fixes and state changes once
 * onServiceConnected registers it, and SuperFragment.ReLoadNotify so the remark list can call
 * backParent and trigger a redraw of the imported track.
 */
public class MapRunActivity extends AppBarActivity implements GpsUtils.LocationChangeListener, SuperFragment.ReLoadNotify {

    private static final String TAG = "MainSportRunActivity";

    /**
     * Request codes for startActivityForResult: image picker, video picker, MediaPublishActivity
     * for a marker remark, and PathListActivity for choosing a track to import; onActivityResult
     * switches on them.
     */
    private static final int SELECT_IMAGES = 100;

    private static final int SELECT_VIDEO = 101;

    private static final int REQ_ADD_MAKER = 200;

    private static final int ADD_PATH_REQUEST = 2001;

    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;
    /**
     * Heading given to the my-location icon in currentMap; backDirection updates it only while the
     * map layout is visible.
     */
    private float mDirection = 0.0f;
    private MapView mapView;
    private MyLocationData locData;
    /**
     * True while a continuous recording runs. It decides what the start button, the back key and
     * drawableLine do, and pauseSport and onDestroy set it back to false.
     */
    private boolean isStartLocation;
    private ImageView startBtn;
    private ImageView stopBtn;
    private ImageView addMaker;

    private TrackRemarkListFragment fragment;

    /**
     * End of the last drawn segment. pauseSport nulls it so the first fix after a resume starts a
     * new segment instead of joining across the pause.
     */
    private LatLng lastDot;

    /**
     * Total distance at the moment the last automatic marker was placed; 0 means refresh has not
     * yet placed one from a distance above zero.
     */
    private float lastDis = 0f;

    private View mapViewLayout;

    /**
     * Marker, remark kind and marker index chosen in showSelectMakerAlert, kept across the picker
     * and publish activities so onActivityResult can finish the job. selectType uses 1 text, 2
     * image, 3 audio and 4 video, and REQ_ADD_MAKER resets it to 0.
     */
    private Marker selectMarker;
    private int selectType;
    private int selectIndex;

    private TextDialog pDialog;

    private SelectMapPathView selectView;

    /**
     * Set by hideView when the activity opens with a track id; it stops locationNotity,
     * locationHistoryNotity and onServiceConnected from drawing the local route.
     */
    private boolean hideLocalPath;
    private String trackId;
    /**
     * Points of the imported track parsed in getTrackInfo; backParent draws them and clearPath
     * empties the list.
     */
    private List<DBCycRecordManager.Point> otherPoints;

    private CircularProgressDrawable drawable;

    private boolean isDrawable;
    /**
     * "type" intent extra, -1 when absent. Only -1 turns on the my-location layer, and 1 makes
     * addOtherOverlayMaker show a marker at every imported point, even without a remark.
     */
    private int type;

    private final int lineWidth = 12;
    private final float zoomLevel = 17f;
    private final int lineColor = 0xFFF9C325;
    /**
     * One options object is reused for every segment: each caller sets a fresh two-point list and
     * passes it to addOverlay. initBaiduMap gives this one the green texture and ooOtherPolyline
     * the red one.
     */
    private final PolylineOptions ooPolyline = new PolylineOptions().width(lineWidth).color(
            lineColor);
    private final PolylineOptions ooOtherPolyline = new PolylineOptions().width(lineWidth).color(
            lineColor);
    /**
     * Scratch list for drawableLine, holding two points while one segment is added and cleared
     * right after.
     */
    private final List<LatLng> points = new ArrayList<>();

    private final BackHandler mHandler = new BackHandler();
    /**
     * isFirstLoc makes currentMap centre and zoom only on the first fix. isStartRun makes only the
     * first startSport call start the service's recording; later calls resume it.
     */
    boolean isFirstLoc = true;
    boolean isStartRun = true;

    /**
     * Shared builder; each use sets latitude and longitude again, and currentMap also sets
     * direction, so values from an earlier build can carry over.
     */
    private final MyLocationData.Builder builder = new MyLocationData.Builder()
            .accuracy(0);

    private final BitmapDescriptor mGreenTexture = BitmapDescriptorFactory
            .fromAsset("icon_road_green_arrow.png");

    private final BitmapDescriptor mRedTexture = BitmapDescriptorFactory
            .fromAsset("icon_road_red_arrow.png");


    /**
     * A marker still showing makerIcon has no remark yet; the marker click listener tests this
     * icon to choose between the add menu and the remark list.
     */
    private final BitmapDescriptor makerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_profile_attention);
    private final BitmapDescriptor makerImgIcon = BitmapDescriptorFactory.fromResource(R.drawable.skin_map_icon_label_image);
    private final BitmapDescriptor makerAudioIcon = BitmapDescriptorFactory.fromResource(R.drawable.skin_map_icon_label_voice);
    private final BitmapDescriptor makerVideoIcon = BitmapDescriptorFactory.fromResource(R.drawable.skin_map_icon_label_video);
    private final BitmapDescriptor makerTxtIcon = BitmapDescriptorFactory.fromResource(R.drawable.skin_map_icon_label_text);

    /**
     * mOverlayList holds the own route's markers in creation order, mOtherOverlayList the imported
     * track's markers, each with period set to its point index + 1. mOtherOverlayLineList keeps
     * the imported polylines so clearPath and backParent can remove them.
     */
    private final List<Marker> mOverlayList = new ArrayList<>();
    private final List<Marker> mOtherOverlayList = new ArrayList<>();
    private final List<Overlay> mOtherOverlayLineList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_run);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // On API 23 and up, location and storage permissions are requested before the map
            // starts; noPermissionBack handles a refusal.
            needPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            checkPermissions(needPermissions);
        }
        // Both extras must be read before initView, which uses trackId to decide whether to fetch
        // a track, and initBaiduMap, which uses type for the my-location layer.
        trackId = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", -1);
        initView();
        // Binding is asynchronous, so mService and mGpsUtils stay null until onServiceConnected
        // runs; this is why so many handlers check mGpsUtils for null.
        bindLoactionService();
    }

    private void initView() {
        // Starting the service as well as binding keeps it running after unbindService in
        // onDestroy; only back() stops it.
        LocationService.startLoactionService(this);
        setAppBarTitle("轨迹");
        setAppBarRightText("请求救援");

        startBtn = (ImageView) findViewById(R.id.start_btn);
        startBtn.setOnClickListener(this);
        stopBtn = (ImageView) findViewById(R.id.stop_btn);
        stopBtn.setOnClickListener(this);
        findViewById(R.id.addPath).setOnClickListener(this);
        addMaker = (ImageView) findViewById(R.id.addMaker);
        addMaker.setOnClickListener(this);

        selectView = (SelectMapPathView) findViewById(R.id.selectView);
        // The text item starts a continuous recording if none runs, the service is connected and
        // BaseUtils.checkGpsVi passes. The video item switches the service to marker mode, where
        // the start button drops markers by hand and the stop button ends the session.
        selectView.setOnItemClick(new SelectMapPathView.ItemClick() {
            @Override
            public void onTextClick() {
                if (!isStartLocation && mGpsUtils != null && BaseUtils.checkGpsVi(MapRunActivity.this)) {
                    startSport(false);
                }
            }

            @Override
            public void onVideoClick() {
                if (mGpsUtils != null){
                    mService.startLoactionMarkerService();
                    startBtn.setBackgroundResource(R.drawable.map_icon_mark_selector);
                    stopBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the menu itself closes it and puts the start button back to its add icon.
        selectView.setOnClickListener(view -> {
            startBtn.setBackgroundResource(R.drawable.map_icon_add);

            selectView.dismiss();
        });

        // The remark list stays hidden until a marker with a remark is tapped; tapping the map
        // hides it again.
        fragment = (TrackRemarkListFragment) getSupportFragmentManager().findFragmentById(R.id.remarkList);
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        initBaiduMap();

        // Opening with a track id means viewing another track: recording controls are hidden and
        // the track is fetched, then drawn from backParent.
        if (!TextUtils.isEmpty(trackId)){
            hideView();
            getTrackInfo(trackId);
        }
    }

    /**
     * Toggles between normal and satellite maps; the view's selected state records that satellite
     * is on.
     */
    public void setMapMode(View view) {
        if (view.isSelected()) {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else {
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
        view.setSelected(!view.isSelected());

    }

    private void initBaiduMap() {

        // Each segment has two points and one texture index 0, so the one-entry texture list
        // colours the whole segment: green arrows for the own route, red arrows for the imported
        // one. Both options share list1.
        List<BitmapDescriptor> list = new ArrayList<>();
        list.add(mGreenTexture);
        List<Integer> list1 = new ArrayList<>();
        list1.add(0);
        ooPolyline.customTextureList(list).textureIndex(list1);
        list = new ArrayList<>();
        list.add(mRedTexture);
        ooOtherPolyline.customTextureList(list).textureIndex(list1);

        findViewById(R.id.current_position).setOnClickListener(this);
        findViewById(R.id.zoomOut).setOnClickListener(this);
        findViewById(R.id.zoomIn).setOnClickListener(this);

        mapViewLayout = findViewById(R.id.mapView_layout);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showZoomControls(false); // 隐藏缩放控件

        mBaiduMap = mapView.getMap();

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.map_icon_direction);

        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));

        mUiSettings = mBaiduMap.getUiSettings();

        // The my-location layer is only enabled when the activity was opened without a type extra.
        mBaiduMap.setMyLocationEnabled(type == -1);
        mUiSettings.setOverlookingGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(true);
        mUiSettings.setCompassEnabled(true);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             *
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }

            /**
             * 地图内 Poi 单击事件回调函数
             *
             * @param mapPoi 点击的 poi 信息
             */
            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        // Tapping the location icon acts on the newest own marker, index size - 1. Without a
        // stored remark it opens the add menu, otherwise it shows the remark list scrolled to that
        // index. Returning true consumes the tap.
        mBaiduMap.setOnMyLocationClickListener(() -> {
            LogUtils.e(TAG,"setOnMyLocationClickListener");
            if (mOverlayList.size() > 0 && mGpsUtils != null){
                long userRoleId = AppApplication.getCurrentUserRole(bindIid).getId();
                PathMarks marks = DBCycRecordManager.getInstance().queryExistMaker(mGpsUtils.getFileName(), mOverlayList.size() -1, userRoleId);
                if (marks == null){
                    selectMarker = mOverlayList.get(mOverlayList.size() - 1);
                    showSelectMakerAlert(mOverlayList.size() - 1);
                }else {
                    fragment.setRelateId(userRoleId + "_" + mGpsUtils.getFileName());
                    getSupportFragmentManager().beginTransaction().show(fragment).commit();
                    fragment.loadData();
                    fragment.position(String.valueOf(mOverlayList.size() - 1));
                }
            }
            return true;
        });
        /**
         * 地图 Marker 覆盖物点击事件监听函数
         */
        mBaiduMap.setOnMarkerClickListener(marker -> {
            // Own markers are looked up in the database by list index under the current role and
            // GPS file name. Imported markers are keyed by period - 1, and their icon decides
            // whether a remark exists. A marker is in at most one of the two lists, so only one
            // branch runs.
            if (mOverlayList.contains(marker) && mGpsUtils != null){
                long userRoleId = AppApplication.getCurrentUserRole(bindIid).getId();
                int index = mOverlayList.indexOf(marker);
                PathMarks marks = DBCycRecordManager.getInstance().queryExistMaker(mGpsUtils.getFileName(), index, userRoleId);
                if (marks == null){
                    selectMarker = marker;
                    showSelectMakerAlert(index);
                }else {
                    fragment.setRelateId(userRoleId + "_" + mGpsUtils.getFileName());
                    getSupportFragmentManager().beginTransaction().show(fragment).commit();
                    fragment.loadData();
                    fragment.position(String.valueOf(index));
                }
            }
            if (mOtherOverlayList.contains(marker)){
                if (makerIcon.equals(marker.getIcon())){
                    selectMarker = marker;
                    showSelectMakerAlert(marker.getPeriod() -1);
                } else {
                    fragment.setRelateId(trackId);
                    getSupportFragmentManager().beginTransaction().show(fragment).commit();
                    fragment.loadData();
                    fragment.position(String.valueOf(marker.getPeriod() -1));
                }
            }
            return true;
        });

    }


    private LocationService mService;

    private GpsUtils mGpsUtils;

    private LatLng currentLocation;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // mService, mGpsUtils and the message handler are wired up before anything else,
            // because the rest of the activity reaches the service through them.
            mService = ((LocationService.LoactionBinder) service).getService();
            mService.setHandler(mHandler);
            mGpsUtils = mService.getmGpsUtils();

            // If the service is already recording or in marker mode, the activity was reopened
            // mid-session. Stored points are redrawn and the buttons are restored to match, unless
            // the local path is hidden.
            isStartLocation = mGpsUtils.isStart();
            if (isStartLocation || mGpsUtils.isMarker()) {
                if (!hideLocalPath){
                    List<LatLng> list = new ArrayList<>();
                    list.addAll(DBCycRecordManager.getInstance().getAllPoints());
                    // The list is copied first so the drawing works on its own snapshot of the
                    // stored points.
                    new Thread(new RouteRunnable(list)).start();
                    if (mGpsUtils.isMarker()){
                        mService.startLoactionMarkerService();
                        startBtn.setBackgroundResource(R.drawable.map_icon_mark_selector);
                        stopBtn.setVisibility(View.VISIBLE);
                    } else {
                        startBtn.setBackgroundResource(R.drawable.map_icon_auto_stop_selector);
                    }
                }
            }
            mGpsUtils.setLocationListener(MapRunActivity.this);
            mHandler.sendEmptyMessage(4353);
            LogUtils.e(TAG, "ServiceConnection" + mGpsUtils.isStart());
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only mService is cleared here; mGpsUtils keeps the last instance.
            mService = null;
        }
    };

    private void bindLoactionService() {
        Intent intent = new Intent(this, LocationService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    private void unbindLoactionService() {
        unbindService(mConnection);
    }

    /**
     * 更新轨迹画
     */
    private class RouteRunnable implements Runnable {

        /**
         * Although started on a new thread, run posts drawablePath back to the UI thread, where
         * the map overlays are changed.
         */
        private final List<LatLng> points;

        public RouteRunnable(List<LatLng> points) {
            this.points = points;
        }

        @Override
        public void run() {
            runOnUiThread(() -> drawablePath(points));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Closes the permission explanation dialog if it is still showing when the activity
        // returns to the foreground.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if (pDialog != null && pDialog.isShowing()){
                pDialog.dismiss();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared so GpsUtils stops calling into this finished activity. The map
        // view's own onDestroy runs 3000 ms later from a posted task, and the service is unbound
        // last.
        isStartLocation = false;
        if (mGpsUtils != null) {
            mGpsUtils.setLocationListener(null);
        }
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mapView.postDelayed(() -> {
            MapView.setMapCustomEnable(false);
            mapView.onDestroy();
        }, 3000);

        unbindLoactionService();
    }

    @Override
    public void locationCurrent(LatLng ll) {
        // The first fix is always shown. After that, a fix with exactly the same latitude and
        // longitude as the first stored one is dropped and any other is shown; currentLocation
        // itself is never updated here.
        if (currentLocation == null) {
            currentLocation = ll;
            currentMap(ll);
        } else {
            if (ll != null
                    && ll.latitude == currentLocation.latitude
                    && ll.longitude == currentLocation.longitude) {
            } else {
                currentMap(ll);
            }
        }
    }

    @Override
    public void locationNotity() {
        // Adds a live point to the own route only when the local path is shown and the position
        // differs from lastDot. A null lastDot, as after a pause, always lets the point through.
        if (mGpsUtils != null && !hideLocalPath) {
            LatLng ll = mGpsUtils.getmLocation();
            if (ll != null
                    && (lastDot == null || ll.latitude != lastDot.latitude || ll.longitude != lastDot.longitude)) {
                refresh(ll);
            }
        }
    }

    @Override
    public void locationPause() {
        // Both callbacks hand their work to the UI thread because startSport changes button
        // images.
        runOnUiThread(() -> pauseSport());
    }

    @Override
    public void locationStart() {
        runOnUiThread(() -> startSport(false));
    }

    @Override
    public void locationHistoryNotity() {
        // Redraws stored points after the service reloads its history. In marker mode the marker
        // UI is restored; otherwise startSport(true) resumes without wiping the stored points or
        // the saved start address.
        List<LatLng> list  = DBCycRecordManager.getInstance().getAllPoints();
        if (list != null && list.size() > 0 && !hideLocalPath){
            new Thread(new RouteRunnable(list)).start();
            if (mGpsUtils.isMarker()){
                runOnUiThread(() -> {
                    mService.startLoactionMarkerService();
                    startBtn.setBackgroundResource(R.drawable.map_icon_mark_selector);
                    stopBtn.setVisibility(View.VISIBLE);
                });
            } else {
                runOnUiThread(() -> startSport(true));
            }
        }
    }

    @Override
    public void printLog(double dist) {

    }

    private class BackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4353:
                    if (mGpsUtils != null) {
                        if (mGpsUtils.status == GpsUtils.GPS_STATUS.VALID
                                || mGpsUtils.status == GpsUtils.GPS_STATUS.RUNING) {//搜索中表示
                        } else if (mGpsUtils.status == GpsUtils.GPS_STATUS.INVALID) {//GPS信号中断
                        }
                    }
                    break;
                case 4354:
                    if (mGpsUtils != null) {
                        if (mGpsUtils.status == GpsUtils.GPS_STATUS.VALID
                                || mGpsUtils.status == GpsUtils.GPS_STATUS.RUNING) {
                        }

                    }
                    break;
            }
        }
    }

    @Override
    public void onAppBarLeftClick() {
        // With no recording and no marker mode, leaving discards the session through back().
        // Otherwise the activity only finishes and the started service keeps recording.
        if (!isStartLocation && (mGpsUtils == null || !mGpsUtils.isMarker())) {
            back();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isStartLocation && (mGpsUtils == null || !mGpsUtils.isMarker())) {
            back();
        } else {
            finish();
        }
    }

    @Override
    public void onAppBarRightClick() {
        // The right app-bar button opens the bottom menu in rescue mode, with SOS and rescue
        // request.
        if (mapViewLayout != null) {
            initPopupWindow(mapViewLayout,true);
        }
    }

    /**
     * Average speed = total distance × 1000 × 3.6 / cycling time. For example, 2 and 1800 give 2 ×
     * 1000 × 3.6 / 1800 = 4. Zero distance returns 0 without dividing; a positive distance with
     * zero time gives float Infinity.
     */
    public float getAveSpeed() {
        float speed = 0f;
        if (mGpsUtils.getTotalDis() > 0) {
            speed = (mGpsUtils.getTotalDis() * 1000 * 3.6f) / (mGpsUtils.getCyclingTime());
        }
        return speed;
    }

    public void back() {
        // Tears the session down: stops the service, pauses and stops its recording, deletes the
        // GPS file and the history rows, then finishes.
        LocationService.stopLoactionService(this);
        stopService();
        if (mGpsUtils != null) {
            mGpsUtils.delFile();
        }
        DBCycHistoryManager.getInstance().delHistory();
        finish();
    }

    private void stopService(){
        if (mService != null){
            mService.pausmLoactionService();
            mService.stopLoactionService();
        }
    }

    /**
     * Uploads the finished route. Its trackId is "roleId_fileName", the same key used for the
     * remarks of its markers. The distance is cut to an int, spotCount is the own marker count,
     * and the start address is the one startSport saved. On success the dialog closes and back()
     * deletes the local data; on error the dialog stays open so the user can retry.
     */
    private void loadRunFile(final SavePathEditTextDialog dialog, String title, int secrecyType) {

        ApiParam param = new ApiParam();
        param.setUrl(Url.ADD_TRACK_URL);
        param.setResponseClazz(ApiResponse.class);
        param.putParam("iid", bindIid);
        param.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        param.putParam("trackId", AppApplication.getCurrentUserRole(bindIid).getId() + "_" + mGpsUtils.getFileName());
        param.putParam("image", "");
        param.putParam("distance", (int) mGpsUtils.getTotalDis());
        param.putParam("spotCount", mOverlayList.size());
        param.putParam("startAddress", SharedPreferencesUtils.getString("start_record_location", ""));
        param.putParam("endAddress", mGpsUtils.getAddress());
        param.putParam("secrecyType", secrecyType);
        param.putParam("title", title);
        param.putParam("content", packageContent());
        executeRequest(new ApiRequest(param, new MyResponseListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                dialog.dismiss();
                BaseUtils.hideKeyBoard(MapRunActivity.this);
                back();
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));

    }

    /**
     * Builds "index,lat,lng,0" for each own marker in list order, with coordinates converted from
     * BD-09 to GCJ-02, joined by "|". Two markers give "0,lat0,lng0,0|1,lat1,lng1,0" once the
     * trailing separator is cut. With no markers it returns null.
     */
    private String packageContent(){
        if (mOverlayList != null && mOverlayList.size() > 0){

            StringBuffer sb = new StringBuffer();

            Iterator<Marker> it = mOverlayList.iterator();
            int index = 0;
            while (it.hasNext()){
                Marker marker = it.next();

                LatLng ll = marker.getPosition();
                ll = PositionUtil.bd09_To_Gcj02(ll.latitude, ll.longitude);
                sb.append(index).append(",").append(ll.latitude).append(",")
                        .append(ll.longitude).append(",").append(0).append("|");
                index++;

            }
            if (sb.length() > 0){
                sb.setLength(sb.length() - 1);
            }
            return sb.toString();
        }
        return null;
    }

    private void showAlert() {
        final SavePathEditTextDialog dialog = new SavePathEditTextDialog(this);
        dialog.setLeftBtn(view -> {
            BaseUtils.hideKeyBoard(MapRunActivity.this);
            dialog.dismiss();
        });

        dialog.setRightBtn(v -> {
            // Saving needs a non-empty name and a chosen visibility option. Recording is paused
            // first; if any distance was covered, a null point goes to the database and zeros are
            // written through writePointer before the upload starts.
            if (dialog.getInputText().length() != 0 && dialog.getChexBox() != SavePathEditTextDialog.NONE) {
                pauseSport();
                if (mGpsUtils.getTotalDis() > 0){
                    DBCycRecordManager.getInstance().addPoint(null, 0);
                    mGpsUtils.writePointer(0,0, 0);
                }
                loadRunFile(dialog, dialog.getInputText(), dialog.getChexBox());
            } else {
                com.zenvolio.app.util.common.BaseUtils.showToastTop(MapRunActivity.this,"请输入路径名称或者选择公私有");
            }
        });
        dialog.show();
    }



    public void backDirection(float direction) {
        // Heading changes made while the map is hidden are ignored; the next currentMap call uses
        // the stored value.
        if (mapViewLayout.getVisibility() == View.VISIBLE){
            mDirection = direction;
        }
    }

    @Override
    public void backParent(SuperFragment fragment) {
        // Called through ReLoadNotify after the remark list reloads, so marker icons can reflect
        // the remarks just loaded. Old imported lines and markers are removed and the lists
        // cleared before OtherRouteRunnable redraws everything from otherPoints.
        if (otherPoints != null && otherPoints.size() > 0){
            addMaker.setVisibility(View.VISIBLE);
            for (Overlay overlay : mOtherOverlayLineList){
                overlay.remove();
            }
            mOtherOverlayLineList.clear();
            showOtherPathMarker(false);
            mOtherOverlayList.clear();
            new Thread(new OtherRouteRunnable(otherPoints)).start();
        }
    }

    private void refresh(final LatLng ll) {
        // Automatic markers are spaced by total distance. The first call places one; after that,
        // one is added only when the total has grown by more than 20 since the last. For example,
        // with lastDis 35, a total of 50 (+15) adds nothing and 56 (+21) adds one and sets lastDis
        // to 56. While the total is still 0, lastDis stays 0, so every call adds a marker.
        if (lastDis != 0) {
            if (mGpsUtils.getTotalDis() - lastDis > 20) { //20米标记一个点
                addOverlayMaker(ll, false);
                lastDis = mGpsUtils.getTotalDis();
            }
        } else {
            addOverlayMaker(ll, false);
            lastDis = mGpsUtils.getTotalDis();
        }
        // The first point only seeds lastDot; lines start from the second point.
        if (lastDot == null)
            lastDot = ll;
        else {
            drawableLine(ll);
        }
    }

    /**
     * 画点到点直线
     *
     * @param templl
     */
    private void drawableLine(LatLng templl) {
        // Only draws while recording or in marker mode. A segment is added only while the map
        // layout is visible, but lastDot still advances, so points that arrive while the map is
        // hidden leave no line.
        if (isStartLocation || mGpsUtils.isMarker()){
            mGpsUtils.getUnitDis();
            if (mapViewLayout.getVisibility() == View.VISIBLE && lastDot != null) {
                points.add(lastDot);
                points.add(templl);
                ooPolyline.points(points);
                mBaiduMap.addOverlay(ooPolyline);
                points.clear();
            }
            lastDot = templl;
        }

    }

    /**
     * isDrawable is never reset, so the stored path is redrawn at most once per activity instance.
     * Later calls return at once. RouteRunnable posts it to the UI thread.
     */
    private void drawablePath(List<LatLng> points){
        if (isDrawable){
            return;
        }
        isDrawable = true;
        double lenght = 0d;
        List<LatLng> list = new ArrayList<>();
        // lastDot is set to the final stored point so live fixes continue the line from where the
        // history ends; a single stored point gets only a marker.
        if (points != null && points.size() > 0) {
            lastDot = points.get(points.size() - 1);
            if (points.size() == 1) {
                addOverlayMaker(points.get(points.size() - 1), true);
                return;
            }
            for (int i = 0; i < points.size() - 1; i++) {
                list.clear();
                LatLng start = points.get(i);
                LatLng dot = points.get(i + 1);
                // lenght is 0 only on the first segment, which always gets a marker at its start.
                // Later, a marker is placed at a segment's start when that segment, or the running
                // sum plus it, exceeds 20, or in marker mode; the sum then restarts at 1. For
                // example, segments 9, 7 and 5 after a marker give 1+9=10, 10+7=17, then 17+5=22 >
                // 20, which marks the third segment's start.
                if (lenght != 0){
                    if ((DistanceUtil.getDistance(dot, start) > 20) || (DistanceUtil.getDistance(dot, start) + lenght) > 20 || mGpsUtils.isMarker()){ //20米标记一个点
                        // Markers must be re-added in their original order, because
                        // addOverlayMaker finds each saved remark by the current mOverlayList
                        // size.
                        addOverlayMaker(start, true);
                        lenght = 1d;
                    } else {
                        lenght = lenght + DistanceUtil.getDistance(dot, start);
                    }
                } else {
                    addOverlayMaker(start, true);
                    lenght = 1d;
                }
                if (start != null && dot != null){
                    list.add(start);
                    list.add(dot);
                    ooPolyline.points(list);
                    mBaiduMap.addOverlay(ooPolyline);
                }
            }
            // The last stored point always gets a marker.
            addOverlayMaker(points.get(points.size() - 1), true);
        }
    }

    private void pauseSport() {
        // Only stops the local drawing state and pauses the service's recording; stored points and
        // markers stay.
        isStartLocation = false;
        lastDot = null;
        mHandler.removeMessages(1);
        if (mService != null) {
            //4.调用Service的方法做执行
            mService.pausmLoactionService();
        }
    }

    private void startSport(boolean locationHistory) {
            startBtn.setBackgroundResource(R.drawable.map_icon_auto_stop_selector);
            isStartLocation = true;

            // The first start in this activity either starts the service's recording 500 ms later,
            // if GpsUtils is not already running, or does nothing more. A fresh start, not one
            // triggered by history, also saves the start address for the upload and wipes the
            // stored points. Later calls resume through onStartLoactionService.
            if (isStartRun) {
                isStartRun = false;
                if (!mGpsUtils.isStart()) {
                    if (!locationHistory){
                        SharedPreferencesUtils.put("start_record_location", mGpsUtils.getAddress());
                        DBCycRecordManager.getInstance().removeAllPoint();
                    }
                    mHandler.postDelayed(() -> {
                        if (mService != null) {
                            //4.调用Service的方法做执行
                            mService.startLoactionService();
                        }
                    }, 500);
                }
            } else {
                if (mService != null) {
                    //4.调用Service的方法做执行
                    mService.onStartLoactionService();
                }
            }
    }

    private void hideView(){
        // Viewing another track: the local path is hidden, along with the start, zoom, recentre
        // and import controls.
        hideLocalPath = true;
        startBtn.setVisibility(View.GONE);
        findViewById(R.id.zoomOut).setVisibility(View.GONE);
        findViewById(R.id.zoomIn).setVisibility(View.GONE);
        findViewById(R.id.current_position).setVisibility(View.GONE);
        findViewById(R.id.addPath).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.start_btn) {//开始
            // While recording, the start button ends the session: more than 100 in total distance
            // asks to save, less discards through back(). Otherwise it toggles the start menu or,
            // in marker mode, drops a marker by hand.
            if (isStartLocation) {
                if (mGpsUtils.getTotalDis() > 100){
                    showAlert();
                }else {
                    back();
                }
            } else {
                if (selectView.isShow()){
                    selectView.dismiss();
                    startBtn.setBackgroundResource(R.drawable.map_icon_add);
                } else {
                    if (mGpsUtils != null && mGpsUtils.isMarker()){
                        if (mOverlayList.size() > 0){
                            // A manual marker needs more than 20 from the previous one. At 25 it
                            // records addMarker(25), adds a marker and a line; at 15 it shows a
                            // toast. The first marker records 0.
                            float lenght = (float)DistanceUtil.getDistance(mOverlayList.get(mOverlayList.size() - 1).getPosition(), mGpsUtils.getmLocation());
                            if (lenght > 20){
                                mGpsUtils.addMarker(lenght);
                                addOverlayMaker(mGpsUtils.getmLocation(), false);
                                drawableLine(mGpsUtils.getmLocation());
                            } else {
                                BaseUtils.showToast(MapRunActivity.this,"两点之间距离太近");
                            }
                        } else {
                            mGpsUtils.addMarker(0);
                            addOverlayMaker(mGpsUtils.getmLocation(), false);
                            drawableLine(mGpsUtils.getmLocation());
                        }
                    } else {
                        startBtn.setBackgroundResource(R.drawable.map_icon_cancel);
                        selectView.show();
                    }
                }
            }
        }
        else if (view.getId() == R.id.zoomOut) {//放大
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
            return;
        } else if (view.getId() == R.id.zoomIn) {//缩小
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            return;
        } else if (view.getId() == R.id.current_position) {//中心点
            // Recentres on the latest fix; without a service or a fix the tap is ignored.
            if (mGpsUtils == null || mGpsUtils.getmLocation() == null) return;
            locData = builder.latitude(mGpsUtils.getmLocation().latitude)
                    .longitude(mGpsUtils.getmLocation().longitude).build();
            mBaiduMap.setMyLocationData(locData);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mGpsUtils
                    .getmLocation());
            mBaiduMap.animateMapStatus(u);
        } else if (view.getId() == R.id.addMaker) {
            // The toggle's selected state means the imported markers are hidden: an unselected tap
            // removes them from the map, and a selected tap re-adds them.
            showOtherPathMarker(addMaker.isSelected());
            addMaker.setSelected(!addMaker.isSelected());
        } else if (view.getId() == R.id.addPath){
            // If a track is already imported, the button opens the bottom menu in clear mode;
            // otherwise it opens PathListActivity with type 1 to pick a track.
            if (mOtherOverlayList.size() > 0 || (otherPoints != null && otherPoints.size() > 0)){
                if (mapViewLayout != null) {
                    initPopupWindow(mapViewLayout,false);
                }
            } else {
                Intent intent = new Intent(MapRunActivity.this, PathListActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent, ADD_PATH_REQUEST);
            }
        } else if (view.getId() == R.id.stop_btn) {
            // The stop button uses the same 100 threshold as the start button: save prompt above
            // it, discard at or below it.
            if (mGpsUtils.getTotalDis() > 100){
                showAlert();
            }else {
                back();
            }
        }
    }

    private void showOtherPathMarker(boolean selected){
        // Re-adding reads position, icon and period from the removed markers, empties the list,
        // and lets showOtherMarker fill it with new markers. Hiding removes markers from the map
        // but keeps them in the list for that purpose.
        if (selected){
            List<Marker> list = new ArrayList<>();
            list.addAll(mOtherOverlayList);
            mOtherOverlayList.clear();
            for (Marker marker : list){
                showOtherMarker(marker.getPosition(), marker.getIcon(), marker.getPeriod() - 1);
            }
        } else {
            for (Marker marker : mOtherOverlayList){
                marker.remove();
            }
        }
    }

    /**
     * 显示到当前位置
     */
    private void currentMap(final LatLng currentLl) {

        // Ignored while the map layout is hidden. The first fix moves the camera there and zooms
        // to level 17 after 500 ms.
        if (mapViewLayout.getVisibility() == View.VISIBLE) {
            runOnUiThread(() -> {
                locData = builder.direction(mDirection).latitude(currentLl.latitude)
                        .longitude(currentLl.longitude).build();
                mBaiduMap.setMyLocationData(locData);

                if (isFirstLoc) {
                    isFirstLoc = false;
                    MapStatusUpdate u = MapStatusUpdateFactory
                            .newLatLng(currentLl);
                    mBaiduMap.animateMapStatus(u);
                    mHandler.postDelayed(() -> {
                        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(17);
                        mBaiduMap.animateMapStatus(update);
                    }, 500);
                }
            });
        }
    }


    private void showSelectMakerAlert(final int index) {
        // The callbacks file the remark under the imported trackId and period - 1 when the
        // selected marker is an imported one and a trackId is set. Otherwise they use
        // "roleId_fileName" and the own marker index. The image picker allows up to 6 images. The
        // first number passed to MediaPublishActivity.newIntent is 1 for text and 4 for audio
        // here, and onActivityResult passes 2 for images and 3 for video.
        selectIndex = index;
        MediaOperateUtils.initPopupWindow(getLayoutInflater(), mapViewLayout, new MediaOperateUtils.SelectAddMakerListener() {
            @Override
            public void addImageListener() {
                selectType = 2;
                BaseUtils.selectMultiImage(MapRunActivity.this, 6, SELECT_IMAGES);
            }

            @Override
            public void addAudioListener() {
                selectType = 3;
                if (mOtherOverlayList.contains(selectMarker) && !TextUtils.isEmpty(trackId)){
                    AudioRecordPopWindow.getInstance().getPopupWindow(MapRunActivity.this, (url, time) -> {
                        Intent intent = MediaPublishActivity.newIntent(MapRunActivity.this, 4, 1, trackId, String.valueOf(selectMarker.getPeriod() - 1));
                        intent.putExtra("audio_url", url);
                        intent.putExtra("audio_duration", time);
                        startActivityForResult(intent, REQ_ADD_MAKER);
                    }).showAtLocation(addMaker, Gravity.BOTTOM, 0, 0);
                } else if (mGpsUtils != null){
                    AudioRecordPopWindow.getInstance().getPopupWindow(MapRunActivity.this, (url, time) -> {
                        long userRoleId = AppApplication.getCurrentUserRole(getBindIid()).getId();
                        Intent intent = MediaPublishActivity.newIntent(MapRunActivity.this, 4, 1, userRoleId + "_" + mGpsUtils.getFileName(), String.valueOf(index));
                        intent.putExtra("audio_url", url);
                        intent.putExtra("audio_duration", time);
                        startActivityForResult(intent, REQ_ADD_MAKER);
                    }).showAtLocation(addMaker, Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void addVideoListener() {
                selectType = 4;
                BaseUtils.selectVideo(MapRunActivity.this, false, SELECT_VIDEO);
            }

            @Override
            public void addTextListener() {
                selectType = 1;
                if (mOtherOverlayList.contains(selectMarker) && !TextUtils.isEmpty(trackId)){
                    Intent intent = MediaPublishActivity.newIntent(MapRunActivity.this, 1, 1, trackId, String.valueOf(selectMarker.getPeriod() - 1));
                    startActivityForResult(intent, REQ_ADD_MAKER);
                } else if (mGpsUtils != null){
                    long userRoleId = AppApplication.getCurrentUserRole(getBindIid()).getId();
                    Intent intent = MediaPublishActivity.newIntent(MapRunActivity.this, 1, 1, userRoleId + "_" + mGpsUtils.getFileName(), String.valueOf(index));
                    startActivityForResult(intent, REQ_ADD_MAKER);
                }
            }

            @Override
            public void addBusinessListener() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only successful results are handled; cancelled pickers and publishes leave selectMarker
        // and selectType set.
        if (resultCode == RESULT_OK){
            // These locals shadow the trackId field, so the field is reached as
            // MapRunActivity.this.trackId.
            String trackId;
            String index;
            switch (requestCode){
                case SELECT_IMAGES:
                    if (mOtherOverlayList.contains(selectMarker) && !TextUtils.isEmpty(MapRunActivity.this.trackId)){
                        trackId = MapRunActivity.this.trackId;
                        index = String.valueOf(selectMarker.getPeriod() - 1);
                    } else if (mGpsUtils != null){
                        long userRoleId = AppApplication.getCurrentUserRole(getBindIid()).getId();
                        trackId = userRoleId + "_" + mGpsUtils.getFileName();
                        index = String.valueOf(selectIndex);
                    } else {
                        // With neither an imported track nor a service, the publish screen is
                        // opened with empty id and index.
                        trackId = "";
                        index = "";
                    }
                    String[] paths = data.getStringArrayExtra("extra_multiple_images_path");
                    Intent intent = MediaPublishActivity.newIntent(MapRunActivity.this, 2, 1, trackId, index);
                    intent.putExtra("paths", paths);
                    startActivityForResult(intent, REQ_ADD_MAKER);
                    break;

                case SELECT_VIDEO:
                    String url = data.getStringExtra("extra_video_path");
                    int time = data.getIntExtra("extra_video_time", 0);
                    // A 640×480 thumbnail is saved under the current time as its name. The bitmap
                    // is recycled only after saveBitmap has used it, and the saved path goes to
                    // the publish screen as the image URL.
                    Bitmap bitmap = VideoThumbBitmapUtils.getVideoThumbnail(url, 640, 480,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    String hostPath = ImageBmUtils.saveBitmap(CommonDateUtils.getCurrentTime() + "", bitmap);
                    if (bitmap != null)
                        bitmap.recycle();
                    if (mOtherOverlayList.contains(selectMarker) && !TextUtils.isEmpty(MapRunActivity.this.trackId)){
                        trackId = MapRunActivity.this.trackId;
                        index = String.valueOf(selectMarker.getPeriod() - 1);
                    } else if (mGpsUtils != null){
                        long userRoleId = AppApplication.getCurrentUserRole(getBindIid()).getId();
                        trackId = userRoleId + "_" + mGpsUtils.getFileName();
                        index = String.valueOf(selectIndex);
                    } else {
                        trackId = "";
                        index = "";
                    }
                    Intent videoIntent = MediaPublishActivity.newIntent(MapRunActivity.this, 3, 1, trackId, index);
                    videoIntent.putExtra("url", url);
                    videoIntent.putExtra("imageUrl", hostPath);
                    videoIntent.putExtra("duration", time);
                    startActivityForResult(videoIntent, REQ_ADD_MAKER);
                    break;

                case REQ_ADD_MAKER:
                    // After a remark is published, the marker's icon changes to match selectType,
                    // and the type is stored so addOverlayMaker can restore the icon when history
                    // is redrawn.
                    if (selectMarker != null && selectType > 0){
                        if (selectType == 2){
                            selectMarker.setIcon(makerImgIcon);
                        } else if (selectType == 3){
                            selectMarker.setIcon(makerAudioIcon);
                        } else if (selectType == 4){
                            selectMarker.setIcon(makerVideoIcon);
                        } else if (selectType == 1){
                            selectMarker.setIcon(makerTxtIcon);
                        }
                        long userRoleId = AppApplication.getCurrentUserRole(bindIid).getId();
                        // A marker of an imported track files its remark under that track's id and
                        // period - 1, as showSelectMakerAlert does.
                        boolean imported = mOtherOverlayList.contains(selectMarker);
                        DBCycRecordManager.getInstance().saveMarker(imported ? MapRunActivity.this.trackId : mGpsUtils.getFileName(),
                                imported ? selectMarker.getPeriod() - 1 : mOverlayList.indexOf(selectMarker), userRoleId, selectType);
                        selectType = 0;
                        selectMarker = null;
                    }

                    break;
                case ADD_PATH_REQUEST:
                    if (data != null){
                        TrackBean bean = (TrackBean) data.getSerializableExtra("obj");
                        if (bean != null){
                            // Only the new track id is fetched here; the imported track is drawn
                            // when backParent runs.
                            MapRunActivity.this.trackId = bean.getTrackId();
                            getTrackInfo(MapRunActivity.this.trackId);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void savePathMap() {
        // Captures the area of the map layout and writes it as a PNG; PNG is lossless, so the
        // quality value 60 has no effect. A toast then shows the file path.
        Rect rect = new Rect(0, 0, mapViewLayout.getWidth(), mapViewLayout.getHeight());
        mBaiduMap.snapshotScope(rect, bitmap -> {
            File file = new File("/mnt/sdcard/testall300.png");
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                if (bitmap.compress(
                        Bitmap.CompressFormat.PNG, 60, out)) {
                    out.flush();
                    out.close();
                }
                Toast.makeText(MapRunActivity.this,
                        "屏幕截图成功，图片存在: " + file.toString(),
                        Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void addOverlayMaker(LatLng point, boolean isHistory) {
        // Null points are skipped. For history points the marker's future index, the current list
        // size, is looked up in the database, and a stored remark type picks the matching icon; an
        // unknown type keeps the default icon. zIndex 5 keeps own markers under the imported ones
        // at 7.
        if (point == null) return;
        BitmapDescriptor makerIcon00 = makerIcon;
        if (isHistory){
            long userRoleId = AppApplication.getCurrentUserRole(bindIid).getId();
            int index = mOverlayList.size();
            PathMarks marks = DBCycRecordManager.getInstance().queryExistMaker(mGpsUtils.getFileName(), index, userRoleId);
            if (marks != null  && marks.getMakerType() != null){
                int type = marks.getMakerType();
                switch (type){
                    case 2 : makerIcon00 = makerImgIcon; break;
                    case 3 : makerIcon00 = makerAudioIcon; break;
                    case 4 : makerIcon00 = makerVideoIcon; break;
                    case 1 : makerIcon00 = makerTxtIcon; break;
                }
            }
        }
        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(makerIcon00).zIndex(5);
        Marker marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        mOverlayList.add(marker);
    }

    private void addOtherOverlayMaker(LatLng point, int index) {
        if (point == null) return;
        BitmapDescriptor makerIcon00 = makerIcon;
        // The local type is the fragment's remark kind for this point, and this.type is the intent
        // extra. A marker is shown only when a remark exists or the activity type is 1; with type
        // 1 and no remark, the switch matches nothing and the default icon is used.
        int type = -1;
        if (fragment != null){
            type = fragment.containRemark(index);
        }
        if (type > 0 ||  this.type == 1){
            switch (type){
                case 2 : makerIcon00 = makerImgIcon; break;
                case 3 : makerIcon00 = makerAudioIcon; break;
                case 4 : makerIcon00 = makerVideoIcon; break;
                case 1 : makerIcon00 = makerTxtIcon; break;
            }
            showOtherMarker(point, makerIcon00, index);
        }

    }

    private void showOtherMarker(LatLng point, BitmapDescriptor icon, int index){
        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(icon).zIndex(7);
        Marker marker = (Marker)mBaiduMap.addOverlay(markerOptions);
        // The point index is stored as period + 1, and every reader subtracts 1 again, so index 0
        // is stored as period 1.
        marker.setPeriod(index + 1);
        mOtherOverlayList.add(marker);
    }



    public void zoomToSpan(List<Marker> list) {
        if (mBaiduMap == null) {
            // 如果百度地图没有初始化成功，这里会拿不到，需要做一个判断
            return;
        }
        // Fits the camera to the positions of the given markers; an empty list leaves the camera
        // as it is.
        if (list.size() > 0) { // -----------LatLngBounds的包含一些东西（各个点的经纬度）的类
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay marker : list) {

                if (marker instanceof Marker) { // 当这个覆盖物是Marker的时候才去取它的位置
                    builder.include(((Marker) marker).getPosition());
                }
            }

            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    public void zoomToSapnOverlay(List<Overlay> list){
        if (mBaiduMap == null) {
            // 如果百度地图没有初始化成功，这里会拿不到，需要做一个判断
            return;
        }
        // Same as zoomToSpan for general overlays: polylines and other non-marker overlays add no
        // positions.
        if (list.size() > 0) { // -----------LatLngBounds的包含一些东西（各个点的经纬度）的类
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay marker : list) {

                if (marker instanceof Marker) { // 当这个覆盖物是Marker的时候才去取它的位置
                    builder.include(((Marker) marker).getPosition());
                }
            }

            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /**
     * 底部弹出求救/清除轨迹菜单
     */
    public void initPopupWindow(View parentView, final boolean isRescue) {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(R.layout.dialog_map_sos, null);
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        final PopupWindow mBottomPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow显示和隐藏时的动画
        mBottomPopupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        // 设置PopupWindow的背景颜色
        mBottomPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        // The menu is shown first and then wired. The SOS row opens SosActivity.
        mBottomPopupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        contentView.findViewById(R.id.sosFl).setOnClickListener(view -> {
            startActivity(new Intent(MapRunActivity.this,SosActivity.class));
            mBottomPopupWindow.dismiss();
        });
        // Clear mode hides the SOS row and relabels the second row, whose tap then clears the
        // imported track instead of requesting rescue.
        if (!isRescue){
            contentView.findViewById(R.id.sosFl).setVisibility(View.GONE);
            ((TextView)contentView.findViewById(R.id.rescueTv)).setText("清除导入的轨迹");
        }
        contentView.findViewById(R.id.rescueFl).setOnClickListener(view -> {
            if (isRescue){
                requestRescue();
            } else {
                clearPath();
            }
            mBottomPopupWindow.dismiss();
        });
        contentView.findViewById(R.id.cacelFL).setOnClickListener(v->{
            mBottomPopupWindow.dismiss();
        });
    }

    private void requestRescue(){
        ApiParam param = new ApiParam();
        param.setUrl(Url.RESCUE_LAST_GET);
        param.putParam("iid", bindIid);
        param.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        param.setResponseClazz(RescueResponse.class);
        executeRequest(
                new ApiRequest(param, new MyResponseListener<RescueResponse>(this) {
                    @Override
                    public void onResponse(RescueResponse response) {
                        super.onResponse(response);
                        // A positive id means a rescue is already open, so its task screen opens.
                        // Otherwise a new request is opened with the current address and the
                        // location converted to GCJ-02; without a fix nothing opens.
                        if (response.isSuccess()) {
                            if (response.getData().getId() > 0){
                                startActivity(RescueTaskActivity.newIntent(MapRunActivity.this, response.getData().getId()));
                            } else {
                                if (mGpsUtils.getmLocation() == null) return;
                                LatLng ll = PositionUtil.bd09_To_Gcj02(mGpsUtils.getmLocation().latitude, mGpsUtils.getmLocation().longitude);
                                Intent intent = RescueRequestActivity.newIntent(MapRunActivity.this, response.getData(), mGpsUtils.getAddress(), ll.latitude, ll.longitude);
                                startActivity(intent);
                            }
                        }
                    }
                },new MyResponseErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }
                })
        );
    }

    private void getTrackInfo(String id){
        ApiParam param = new ApiParam();
        param.setUrl(Url.TRACK_INFO_GET);
        param.putParam("iid", bindIid);
        param.putParam("rid", AppApplication.getCurrentUserRole(bindIid).getId());
        param.putParam("trackId", id);
        param.setResponseClazz(TrackInfoResponse.class);
        executeRequest(
                new ApiRequest(param, new MyResponseListener<TrackInfoResponse>(this) {
                    @Override
                    public void onResponse(TrackInfoResponse response) {
                        super.onResponse(response);
                        if (response.isSuccess()){
                            // The response content is parsed into otherPoints and the remark list
                            // is pointed at this track and reloaded. Drawing waits for backParent,
                            // so the markers can use the loaded remarks.
                            otherPoints = DBCycRecordManager.getInstance().analysisContent(response.getData().getContent());
                            fragment.setRelateId(response.getData().getTrackId());
                            fragment.loadData();
                            mOtherOverlayList.clear();
                        }
                    }
                },new MyResponseErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }
                })
        );

    }

    private void clearPath(){
        // Removes the imported lines and markers and empties the lists; the marker toggle is
        // hidden, since there is nothing left to show.
        for (Overlay overlay : mOtherOverlayLineList){
            overlay.remove();
        }
        mOtherOverlayLineList.clear();
        otherPoints.clear();
        showOtherPathMarker(false);
        mOtherOverlayList.clear();
        addMaker.setVisibility(View.GONE);
    }


    /**
     * 更新轨迹画
     */
    private class OtherRouteRunnable implements Runnable {

        private final List<DBCycRecordManager.Point> points;

        public OtherRouteRunnable(List<DBCycRecordManager.Point> points) {
            this.points = points;
        }

        @Override
        public void run() {
            // A one-point track gets only a possible marker. Otherwise each segment gets a
            // possible marker at its start and a red line, which is kept for removal, and the last
            // point gets a possible marker too. The camera then fits the markers actually shown.
            List<LatLng> list = new ArrayList<>();
            if (points != null && points.size() > 0) {
                if (points.size() == 1) {
                    addOtherOverlayMaker(points.get(points.size() - 1).getLl(), points.get(points.size() - 1).getIndex());
                    return;
                }
                for (int i = 0; i < points.size() - 1; i++) {
                    list.clear();
                    LatLng start = points.get(i).getLl();
                    LatLng dot = points.get(i + 1).getLl();

                    addOtherOverlayMaker(start, points.get(i).getIndex());

                    if (start != null && dot != null){
                        list.add(start);
                        list.add(dot);
                        ooOtherPolyline.points(list);
                        mOtherOverlayLineList.add(mBaiduMap.addOverlay(ooOtherPolyline));
                    }
                }
                addOtherOverlayMaker(points.get(points.size() - 1).getLl(), points.get(points.size() - 1).getIndex());

                if (mOtherOverlayList != null && mOtherOverlayList.size() > 0){
                    zoomToSpan(mOtherOverlayList);
                }
            }
        }
    }

    @Override
    public void noPermissionBack() {
        super.noPermissionBack();
        // On API 23 and up, refusal leads to a new request for audio and storage. On older
        // versions a non-cancellable dialog is built whose only button dismisses it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            needPermissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            checkPermissions(needPermissions);

        }else {
            pDialog = new TextDialog().create(this);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setCancelable(false);
            pDialog.setTitle("录音初始化失败，可能是没有权限，请到系统权限管理或360手机卫士等安全类应用中开启“本地/通话语音”权限。");
            pDialog.addButton("确定", v -> {
                pDialog.dismiss();
            });
        }
    }


}
