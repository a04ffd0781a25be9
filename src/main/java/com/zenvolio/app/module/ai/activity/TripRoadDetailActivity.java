/*
 * Shows one check-in trip in a pager whose first page is always a TripRoadMapFragment. When the
 * showTab extra is true, a check-in page follows, and for a positive tripId three TripH5Fragment
 * web pages are added for entry information, ranking and achievement. onCreate reads the extras,
 * builds the fragments list and the index-keyed titles map in matching order, and wires the tab
 * strip; loadTrip then fetches the trip so its isOrder flag can reach the map and check-in
 * fragments. The fetched tripRoadItem feeds both share flows: the app bar icon crops a map
 * screenshot and opens TripShareActivity with shareType 1, while shareWithImage opens it with
 * shareType 2 for a single TrackPoint.
 */
package com.zenvolio.app.module.ai.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.amap.api.maps.AMap;
import com.android.volley.VolleyError;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.adapter.MyViewPager;
import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.app.module.ai.bean.TripRoadItem;
import com.zenvolio.app.module.ai.bean.response.TripRoadResponse;
import com.zenvolio.app.module.ai.fragment.TripH5Fragment;
import com.zenvolio.app.module.ai.fragment.TripRoadCheckInFragment;
import com.zenvolio.app.module.ai.fragment.TripRoadMapFragment;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.view.tabstrip.PagerSlidingTabStrip;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 打卡请线路
 */
public class TripRoadDetailActivity extends AppBarActivity {

    /**
     * Trip returned by loadTrip; it stays null until a successful response arrives, and both share
     * flows read its title, start and create time.
     */
    private TripRoadItem tripRoadItem;

    /**
     * Passed unchanged to every TripH5Fragment and to TripShareActivity; getStringExtra returns
     * null when the extra is absent, which replaces this empty default.
     */
    private String id = "";
    /**
     * A value of 0, also the default when the extra is missing, leaves out the three web pages and
     * the share icon.
     */
    private long tripId = 0;
    private int type = 0;
    private Double totalPrice;
    private String desc;

    private String title = "";

    /**
     * Index i of this list and key i of titles describe the same page; getPageTitle returns null
     * for any index without a key.
     */
    private ArrayList<SuperFragment> fragments;

    private HashMap<Integer, String> titles;

    private MyViewPager viewPager;

    private TripRoadMapFragment tripRoadMapFragment;
    private TripRoadCheckInFragment tripRoadCheckInFragment;

    /**
     * Defaults to true when the caller sends no showTab extra.
     */
    private Boolean showTab;

    private static final String map = "轨迹地图";
    private static final String checkin = "签到信息";
    private static final String match = "报名信息";
    private static final String rank = "排行榜";
    private static final String res = "成绩证书";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_road_detail);

        id = getIntent().getStringExtra("id");
        tripId = getIntent().getLongExtra("tripId",0);
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type",0);
        totalPrice = getIntent().getDoubleExtra("totalPrice",0);
        desc = getIntent().getStringExtra("desc");
        showTab = getIntent().getBooleanExtra("showTab",true);
        setAppBarTitle(title);

        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        // Scrolling starts off because page 0, the map, is selected first; this matches the page 0
        // rule in onPageSelected.
        viewPager.setScrollEnable(false);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        fragments = new ArrayList<>();
        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        titles = new HashMap<>();
        titles.put(0,map);

        tripRoadMapFragment = TripRoadMapFragment.newInstance(tripId,title);
        fragments.add(tripRoadMapFragment);

        // The check-in page sits at index 1 only when showTab is true; otherwise the pager holds
        // the map page alone and tripRoadCheckInFragment stays null.
        if(showTab) {
            tripRoadCheckInFragment = TripRoadCheckInFragment.newInstance(tripId, title);
            fragments.add(tripRoadCheckInFragment);
            titles.put(1, checkin);
        }

        // Both conditions are needed. For example, tripId 0 with showTab true gives two pages (map
        // and check-in) and no share icon, while tripId 42 with showTab true gives five pages.
        if(tripId >0 && showTab) {
            setAppBarRightIcon(R.drawable.appbar_feed_icon_share_white);
            titles.put(2, match);
            titles.put(3, rank);
            titles.put(4, res);
            String checkinUrl = Url.COMMON_HEAD_URL_H5+"/app/trajectory/entryinformation?tripId="+tripId;
            // The rank URL also carries bindIid and the id of the current user's role for that
            // bindIid, unlike the other two URLs, which carry only tripId.
            String rankUrl = Url.COMMON_HEAD_URL_H5 + "/app/trajectory/checkrank?iid="+bindIid+"&rid="+
                BaseApplication.getCurrentUserRole(bindIid).getId()+"&id="+tripId;
            String achievementUrl =  Url.COMMON_HEAD_URL_H5 + "/app/trajectory/achievement?tripId="+tripId;

            // Added in the same order as title keys 2, 3 and 4, so each web page gets the matching
            // tab label.
            fragments.add(TripH5Fragment.newInstance(type,id,checkinUrl,title));
            fragments.add(TripH5Fragment.newInstance(type,id,rankUrl,title));
            fragments.add(TripH5Fragment.newInstance(type,id,achievementUrl,title));
        }

        viewPager.setAdapter(viewPagerAdapter);
        tabs.setIndicatorColorResource(R.color.blue);
        tabs.setTextColor(getResources().getColor(R.color.blue));
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The share icon and disabled swiping apply only on the map page; every other page
                // re-enables swiping and hides the icon.
                if(position == 0){
                    viewPager.setScrollEnable(false);
                    setAppBarRightIconVisible(true);
                }else{
                    viewPager.setScrollEnable(true);
                    setAppBarRightIconVisible(false);
                }

                // Each time a page is selected, updateData(null) runs on that fragment, so a page
                // refreshes whenever the user returns to it.
                SuperFragment fragment = fragments.get(position);
                if(fragment != null)
                    fragment.updateData(null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if(!showTab)
            tabs.setVisibility(View.GONE);
        else
            tabs.setVisibility(View.VISIBLE);

        // Called last so the map and check-in fragments already exist when the response hands them
        // the isOrder flag.
        loadTrip();
    }

    /**
     * Requests Url.TRIP_ROAD_GET with id=tripId and parses the reply as TripRoadResponse. On
     * success the data is stored, and isOrder is forwarded only when both the fragment and the
     * flag are non-null. Failures go only to the base error listener, leaving tripRoadItem null.
     */
    private void loadTrip(){
        ApiParam apiParam = new ApiParam();
        apiParam.setUrl(Url.TRIP_ROAD_GET);
        apiParam.putParam("id",tripId);
        apiParam.setResponseClazz(TripRoadResponse.class);
        ApiRequest apiRequest = new ApiRequest(apiParam, new MyResponseListener<TripRoadResponse>(this){
            @Override
            public void onResponse(TripRoadResponse response) {
                super.onResponse(response);
                if(response.isSuccess()){

                    tripRoadItem = response.getData();

                    if(tripRoadItem != null){

                        if(tripRoadMapFragment!=null && tripRoadItem.getIsOrder()!=null)
                            tripRoadMapFragment.setIsOrder(tripRoadItem.getIsOrder());
                        if(tripRoadCheckInFragment!=null && tripRoadItem.getIsOrder()!=null)
                            tripRoadCheckInFragment.setIsOrder(tripRoadItem.getIsOrder());
                    }
                }
            }
        }, new MyResponseErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        executeRequest(apiRequest,false);
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    /**
     * Asks the map fragment's aMap for a screenshot; only the two-argument callback does any work.
     */
    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        tripRoadMapFragment.aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int paramInt) {

                // Declared final so the UI-thread lambda can capture it; it stays null when no
                // screenshot bitmap is returned, and TripShareActivity then receives no image
                // bytes.
                final byte[] buffer;
                if(bitmap != null){
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int wW = DeviceUtils.dip2px(320f);
                    int wH = DeviceUtils.dip2px(360f);
                    // Cuts a centred wW by wH window. For example, with a 1080x1920 screenshot and
                    // dip2px results of 960 and 1080, the crop starts at x=(1080-960)/2=60 and
                    // y=(1920-1080)/2=420.
                    Bitmap result = Bitmap.createBitmap(bitmap,(width-wW)/2,
                        (height-wH)/2,wW,wH);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The crop is compressed to JPEG at quality 50 so it can travel as a byte
                    // array in the Intent extra.
                    result.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    buffer = baos.toByteArray();
                }else{
                    buffer = null;
                }
                // Hands the work to the UI thread before starting the activity, and gives up
                // without opening the share screen if the trip has not loaded yet.
                runOnUiThread(() -> {
                    if(tripRoadItem == null)
                        return;
                    Intent intent = new Intent(TripRoadDetailActivity.this, TripShareActivity.class);
                    intent.putExtra("bitmap",buffer);
                    intent.putExtra("shareType",1);
                    intent.putExtra("title",tripRoadItem.getTitle());
                    intent.putExtra("address",tripRoadItem.getStart());
                    intent.putExtra("id",id);
                    intent.putExtra("type",type);
                    intent.putExtra("time",CommonDateUtils.MD_2_HM_FORMAT.format(tripRoadItem.getCreateTime()));
                    startActivityForResult(intent,100);
                });
            }
        });
    }

    /**
     * Opens the share screen for one TrackPoint, with shareType 2 and no screenshot bytes; the
     * other extras come from tripRoadItem, as in the map share flow.
     */
    public void shareWithImage(TrackPoint point){
        runOnUiThread(() -> {
            Intent intent = new Intent(this, TripShareActivity.class);
            intent.putExtra("point",point);
            intent.putExtra("shareType",2);
            intent.putExtra("title",tripRoadItem.getTitle());
            intent.putExtra("address",tripRoadItem.getStart());
            intent.putExtra("id",id);
            intent.putExtra("type",type);
            intent.putExtra("time",CommonDateUtils.MD_2_HM_FORMAT.format(tripRoadItem.getCreateTime()));
            startActivityForResult(intent,100);
        });
    }
}
