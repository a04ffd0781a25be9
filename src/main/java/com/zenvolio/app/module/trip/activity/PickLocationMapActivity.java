/*
 * Lets the user pick a point on a Baidu map, read its address, and send the coordinates and
 * address back through a local broadcast. The map first centres on the "lat"/"lng" intent extras,
 * or on a single device location fix when both are 0. After that, each finger lift on the map
 * reverse-geocodes the map centre. Typing in the search field requests suggestions, and picking
 * one runs a city POI search that moves the map. Every reverse-geocode request clears
 * currentAddress, and the geocoder callback fills it again, so the add button works only once an
 * answer has come back.
 */
package com.zenvolio.app.module.trip.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zenvolio.app.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.LocalBroadcastUtils;

import java.util.List;

/**
 * The activity is its own listener for suggestion, POI and geocoder results; initBaiduMap and
 * initSearchPoi register it with those search objects.
 */
public class PickLocationMapActivity extends AppBarActivity implements OnGetSuggestionResultListener, OnGetPoiSearchResultListener, OnGetGeoCoderResultListener{

    private View addBtn;
    private TextView addressTv;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private View searchLl;
    private ListView searchList;
    private EditText searchEt;
    private View pointFlag;

    //定位
    private BDAbstractLocationListener absLocationListener;
    private LocationClient locationClient;
    /**
     * Stays true until the first location fix that has both an address and a radius; flipping it
     * to false makes sure only that fix moves the map.
     */
    private boolean isReceivedLocation=true;

    /**
     * The chosen coordinate. It starts from the intent extras and is replaced each time a reverse
     * geocode is requested; (0,0) counts as no point.
     */
    private LatLng centerPoint;
    /**
     * Set to "" whenever a reverse geocode is requested and filled by onGetReverseGeoCodeResult;
     * onClick needs it non-empty before confirming.
     */
    private String currentAddress;

    private GeoCoder geoCoder;
    private UiSettings mUiSettings;

    //自动匹配
    private SuggestionSearch mSuggestionSearch = null;
    private SearchResultAdapter adapter;
    private PoiSearch mPoiSearch = null;
    /**
     * Built without a Looper, so it runs its runnables on the thread that creates the activity;
     * onDestroy removes every pending delayed runnable.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        // Missing extras default to 0, so a 0/0 pair means no starting point and sends
        // initBaiduMap to the device location client instead.
        double lat=getIntent().getDoubleExtra("lat",0);
        double lng=getIntent().getDoubleExtra("lng",0);
        centerPoint=new LatLng(lat,lng);
        setContentView(R.layout.activity_pick_location_map);



        // The location permission is requested at run time only on API 23 and higher; initView
        // runs straight away without waiting for the answer.
        if(Build.VERSION.SDK_INT>=23) {
            needPermissions=new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            checkPermissions(needPermissions);
        }
        showKeyboardEdit(true);
        getAppBar().setClickable(false);
        initView();
    }

    private void initView(){
        setAppBarLeftIcon(R.drawable.trip_editor_back_selector);
        searchEt= (EditText) findViewById(R.id.searchEt);
        addBtn=findViewById(R.id.add_btn);
        addBtn.setOnClickListener(this);
        addressTv= (TextView) findViewById(R.id.addressTv);
        searchLl=findViewById(R.id.searchLl);

        searchList= (ListView) findViewById(R.id.searchList);
        // Returning false lets the list still scroll and handle item clicks; touching the list
        // only hides the keyboard.
        searchList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                BaseUtils.hideKeyBoard(PickLocationMapActivity.this);
                return false;
            }
        });



        // The status bar is transparent and the app bar sits behind it, so the title row's top
        // padding grows by the status bar height to keep it clear.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            //设置topTitleLl的pading
            View topTitleLl=findViewById(R.id.topTitleLl);
            int statusBarHeight= com.zenvolio.app.util.common.BaseUtils.getStatusBarHeight(this);
            topTitleLl.setPadding(topTitleLl.getPaddingLeft(),topTitleLl.getPaddingTop()+statusBarHeight
                    ,topTitleLl.getPaddingRight(),topTitleLl.getPaddingBottom());
        }
        pointFlag=findViewById(R.id.pointFlag);
        adapter=new SearchResultAdapter();
        searchList.setAdapter(adapter);
        // Clearing the text fires onTextChanged with length 0, which returns early, so no new
        // suggestion request goes out. The picked suggestion's city and key then drive a POI
        // search whose answer arrives in onGetPoiResult.
        searchList.setOnItemClickListener((parent, view, position, id) -> {
            searchEt.getText().clear();
            searchLl.setVisibility(View.GONE);
            SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) parent.getItemAtPosition(position);
            searchButtonProcess(info);
            BaseUtils.hideKeyBoard(PickLocationMapActivity.this);
        });
        initBaiduMap();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.add_btn){
            // Confirms only when an address is known and the point is not exactly (0,0). While a
            // reverse geocode is pending, currentAddress is "" and the tap is ignored.
            if(currentAddress!=null&&currentAddress.length()>0&&centerPoint!=null&&(centerPoint.latitude!=0||centerPoint.longitude!=0)){
                LocalBroadcastUtils.notifyGetLocation(centerPoint.latitude,centerPoint.longitude,currentAddress);
                finish();
            }
        }else {
            super.onClick(v);
        }
    }
    /**
     * Applies one visibility constant to the add button, the point marker and the search field
     * together.
     */
    private void hideOtherView(int visible){
        addBtn.setVisibility(visible);
        pointFlag.setVisibility(visible);
        searchEt.setVisibility(visible);
    }
    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showZoomControls(false);
        mBaiduMap = mapView.getMap();
        BitmapDescriptor bitmapDescriptor= BitmapDescriptorFactory.fromResource(R.drawable.map_icon_direction);
        // The my-location layer gets a direction icon here, but it is switched off just below, so
        // the icon does not appear unless the layer is enabled later.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor));
        mUiSettings = mBaiduMap.getUiSettings();
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        //禁止俯视手势
        mUiSettings.setOverlookingGesturesEnabled(false);
        //开启旋转手势
        mUiSettings.setRotateGesturesEnabled(true);
        //开启指南针
        mUiSettings.setCompassEnabled(true);
        //百度地图单击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                BaseUtils.hideKeyBoard(PickLocationMapActivity.this);
                // A height of -1 is MATCH_PARENT, so the map fills its parent. Then, 300 ms later,
                // the back icon is reset, the overlays are shown and both right app-bar icons are
                // hidden.
                ViewGroup.LayoutParams layoutParams = mapView.getLayoutParams();
                layoutParams.height=-1;
                mapView.setLayoutParams(layoutParams);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAppBarLeftIcon(R.drawable.trip_editor_back_selector);
                        hideOtherView(View.VISIBLE);
                        setAppBarRightIconVisible(false);
                        setAppBarRightIcon2Visible(false);
                    }
                },300);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Geocoding only on ACTION_UP means a pan sends one request when the finger lifts,
                // not one per move event.
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    //根据中点获取位置
                    reverseGeoCode();//获取中心点地址

                }
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // With no starting point, a location client looks for the device position. Otherwise the
        // map animates to the given point 1500 ms later.
        if(centerPoint.latitude==0&&centerPoint.longitude==0){
            // If construction throws, the exception is ignored and locationClient stays null, so
            // no location request is made and the map keeps its default position.
            try {
                locationClient = new LocationClient(this);
            }catch (Exception e){

            }
            if(locationClient!=null){
                absLocationListener=new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {//地址等信息
                        if (mapView == null) {return;}
                        // Fixes without an address or radius are skipped; with a 1000 ms scan
                        // span, the client keeps reporting until one passes.
                        if (location != null && location.hasAddr() && location.hasRadius()) {
                            LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
                            //是否第一次定位
                            if (isReceivedLocation) {
                                isReceivedLocation = false;
                                // 移动地图到定位地点
                                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ptCenter);
                                mBaiduMap.animateMapStatus(status);
                                //反地理编码
                                reverseGeoCodeByPoint(ptCenter);
                                // After the first usable fix, the listener is unregistered and the
                                // client stopped, so later fixes cannot pull the map away while
                                // the user pans.
                                if (locationClient != null){
                                    locationClient.unRegisterLocationListener(absLocationListener);
                                    locationClient.stop();
                                }
                            }
                        }
                    }
                };
                locationClient.registerLocationListener(absLocationListener);
                LocationClientOption option = new LocationClientOption();
                option.setIsNeedAddress(true);
                // GPS is off, a fix is requested every 1000 ms, and the address is asked for so
                // that hasAddr can be true in the listener.
                option.setOpenGps(false);
                option.setScanSpan(1000);
                locationClient.setLocOption(option);
                locationClient.start();
            }
        }else {
            // Posted through the handler, so onDestroy cancels it if the activity closes within
            // 1500 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(centerPoint);
                    mBaiduMap.animateMapStatus(status);
                    reverseGeoCodeByPoint(centerPoint);
                }
            },1500);
        }
        initSearchPoi();
    }

    /**
     * Asks for the first result page (pageNum 0) in the suggestion's city; mPoiSearch must already
     * exist, which initSearchPoi ensures.
     */
    public void searchButtonProcess(SuggestionResult.SuggestionInfo info) {
        mPoiSearch.searchInCity(new PoiCitySearchOption().city(info.city).keyword(info.key).pageNum(0));
    }
    private void initSearchPoi() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sends nothing. Every non-empty change sends a suggestion request for
                // the whole text, tied to one fixed city name, and the answer arrives in
                // onGetSuggestionResult.
                if (s.length() <= 0) {
                    return;
                }
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city("深圳"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // If the field was emptied after the request went out, the late result is still stored in
        // the adapter but the list stays hidden, so stale suggestions do not show.
        if (result == null || result.getAllSuggestions() == null
                || TextUtils.isEmpty(searchEt.getText().toString())) {
            adapter.setInfos(result != null ? result.getAllSuggestions() : null);
            searchLl.setVisibility(View.GONE);
            return;
        }
        adapter.setInfos(result.getAllSuggestions());
        searchLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Only these three error codes give feedback; any other code returns silently. On success,
        // only the first POI is used.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(PickLocationMapActivity.this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {//找到地址
            if (poiResult.getAllPoi() == null) {
                return;
            }
            moveMapLocation(poiResult.getAllPoi().get(0).location);//获取中心点地址
            return;
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // Each suggested city is followed by a comma; for two cities A and B the message
            // becomes "在A,B,找到结果".
            String strInfo = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(PickLocationMapActivity.this, strInfo, Toast.LENGTH_LONG)
                    .show();
            return;
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    //地址解析
    public void reverseGeoCodeByPoint( LatLng ptCenter) {
        // Sets centerPoint and clears the address before the asynchronous request, so the add
        // button stays inactive until the answer arrives. A null point leaves both empty and sends
        // no request.
        centerPoint = ptCenter;
        currentAddress = "";
        if(ptCenter!=null){
            ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(centerPoint);
            geoCoder.reverseGeoCode(option);
        }

    }
        //界面发生变化，获取地址信息
    public void  reverseGeoCode(){
        // Same as reverseGeoCodeByPoint, but the point comes from the map centre on screen rather
        // than from a caller.
        centerPoint = getCenterPoint();
        currentAddress="";
        if(centerPoint!=null){
            ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(centerPoint);
            geoCoder.reverseGeoCode(option);
        }
    }
    //获取中心位置的坐标
    private LatLng getCenterPoint() {
        // x is half the display width and y is half the map view's height. Before the map has a
        // projection, null is returned, and reverseGeoCode then leaves centerPoint null with no
        // request.
        Display display = getWindowManager().getDefaultDisplay();
        int x = display.getWidth()/2;
        int y = mapView.getHeight()/2;
        Point point = new Point(x, y);
        if(mBaiduMap.getProjection() != null) {
            return mBaiduMap.getProjection().fromScreenLocation(point);
        }
        return null;
    }
    /**
     * Geocodes the target point itself rather than the screen centre, so the address matches the
     * destination even while the animation is still running.
     */
    private void moveMapLocation(LatLng ll){
        //移动地图
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(status);
        //获地址
        reverseGeoCodeByPoint(ll);
    }

    /**
     * Shows the suggestion list. setInfos replaces the list as a whole and refreshes the view; a
     * null list shows zero rows.
     */
    private class SearchResultAdapter extends BaseAdapter {

        private List<SuggestionResult.SuggestionInfo> infos;

        public void setInfos(List<SuggestionResult.SuggestionInfo> infos) {
            this.infos = infos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return infos != null ? infos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row layout is inflated only when no recycled view is passed in; otherwise
                // convertView is reused and only its texts are reset.
                convertView = layoutInflater.inflate(R.layout.item_search_poi, null, false);
            }
            TextView searchTitleTv = (TextView) convertView.findViewById(R.id.searchTitleTv);
            TextView searchAddressTv = (TextView) convertView.findViewById(R.id.search_address);
            SuggestionResult.SuggestionInfo info = infos.get(position);
            searchTitleTv.setText(info.key);
            // The second line joins city and district with two spaces.
            searchAddressTv.setText(info.city + "  " + info.district);
            return convertView;
        }
    }
    //回调方法，获取地址
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if(reverseGeoCodeResult!=null&&!TextUtils.isEmpty(reverseGeoCodeResult.getAddress())){
            // The address and the semantic description are joined with no separator, and the
            // result is both shown and kept for the add button.
            currentAddress = reverseGeoCodeResult.getAddress()+reverseGeoCodeResult.getSematicDescription();
            addressTv.setText(currentAddress);
        }else if (reverseGeoCodeResult != null) {
            // When there is no address, the coordinates are formatted as the address. addressTv
            // shows this string, and the add button sends it. A null result leaves currentAddress
            // as "", so the button stays inactive.
            currentAddress = BaseUtils.assemblyLatLng(reverseGeoCodeResult.getLocation());
            addressTv.setText(currentAddress);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    protected void onDestroy() {
         // Pending delayed runnables go first so none can touch the map after it is destroyed.
         // Then the location client, geocoder and both search objects are released, and the map is
         // cleared and destroyed before super.onDestroy.
         handler.removeCallbacksAndMessages(null);
         if (locationClient != null) {
             locationClient.unRegisterLocationListener(absLocationListener);
             locationClient.stop();
         }
         if(geoCoder!=null){
             geoCoder.destroy();
         }

         if (mSuggestionSearch != null) {
             mSuggestionSearch.destroy();
         }
         if (mPoiSearch != null) {
             mPoiSearch.destroy();
         }
         mBaiduMap.clear();
         mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onAppBarLeftClick() {
        super.onAppBarLeftClick();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
