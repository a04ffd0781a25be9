/*
 * Opens the indoor map whose id arrives in the launching intent and shows where people are on it.
 * onCreate only opens the map and its theme. onMapInitSuccess then adds the floor, zoom and 2D/3D
 * controls and calls reports, whose response places one image marker per location on the floor
 * layer with the matching name. mImageLayers keeps one layer per group id across requests, so each
 * new response first empties those layers and then refills them. mAnimateEnded is shared between
 * the floor-switch callbacks and the floor picker, so a new floor cannot be chosen while a switch
 * is still animating.
 */
package com.zenvolio.app.module.store.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.norbetor.android.FMDevice;
import com.norbetor.android.map.FMGroupInfo;
import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapInfo;
import com.norbetor.android.map.FMMapUpgradeInfo;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.FMViewMode;
import com.norbetor.android.map.animator.FMLinearInterpolator;
import com.norbetor.android.map.event.OnFMMapInitListener;
import com.norbetor.android.map.event.OnFMSwitchGroupListener;
import com.norbetor.android.map.geometry.FMMapCoord;
import com.norbetor.android.map.layer.FMImageLayer;
import com.norbetor.android.map.marker.FMImageMarker;
import com.norbetor.android.widget.FM3DControllerButton;
import com.norbetor.android.widget.FMFloorControllerComponent;
import com.norbetor.android.widget.FMZoomComponent;
import com.zenvolio.app.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.LocationBean;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实例化显示室内2D/3D地图
 */
public class FMMapActivity extends AppBarActivity implements OnFMMapInitListener ,  OnFMSwitchGroupListener
{
    private FMMapView mFmmapView;
    /**
     * Taken from the view in onCreate; every later map call goes through this instance.
     */
    private FMMap mFMMap;
    /**
     * Points at the layer last used by addImageMarker and is reassigned on every call, so it is
     * not tied to one floor.
     */
    private FMImageLayer mImageLayer;
    /** One image layer per floor (group id), made when the floor gets its first marker. */
    private final Map<Integer, FMImageLayer> mImageLayers = new HashMap<>();
    /**
     * Holds only the most recently created marker; clearImageMarker sets it back to null.
     */
    private FMImageMarker mImageMarker;
    private FMZoomComponent mZoomComponent;
    private FMFloorControllerComponent mFloorComponent;
    /**
     * The 2D/3D toggle; its selected state stands for 3D mode.
     */
    FM3DControllerButton mTextBtn;
    /**
     * False between beforeGroupChanged and afterGroupChanged. It starts true, so the first floor
     * selection is accepted.
     */
    private boolean mAnimateEnded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmmap);
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        String MapId = intent.getStringExtra("MapId");
        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // throwing.
        setAppBarTitle("" + titleName);
        mFmmapView = (FMMapView) findViewById(R.id.fmmap);
        mFMMap = mFmmapView.getFMMap();
        // Registered before the map is opened, so the init result comes back to onMapInitSuccess
        // or onMapInitFailure.
        mFMMap.setOnFMMapInitListener(this);
        mFMMap.openMapById(MapId, true);
        //加载开发者自定义主题
        mFMMap.loadThemeById(MapId);
    }


    /**
     * Posts a location query built from the company interest id and the bound phone, and turns
     * each returned entry into a marker on its floor.
     */
    private void reports() {

        // Falls back to an empty string when no phone is bound, and that value is sent unchanged.
        String ssphone =  SharedPreferencesUtils.getString("account_bind_phone", "");

        String url = Url.GET_LOCATION;

        ApiParam param = new ApiParam();
        param.setUrl(Url.GET_LOCATION);
        // The response body is parsed into LocationBean before onResponse receives it.
        param.setResponseClazz(LocationBean.class );//put object .class
        param.putParam("iid", BaseApplication.getContext().getString(R.string.company_interest_id));
        param.putParam("phone", ssphone);

        executeRequest(new ApiRequest(param, new MyResponseListener<LocationBean>(this) {
            @Override
            public void onResponse(LocationBean response) {
                // The base listener runs first, before any markers are touched.
                super.onResponse(response);
                // Removes the markers of every floor's layer before new ones are added.
                clearImageMarker();
                LocationBean bean = response;
                Log.d(TAG, "onResponse: ");
                // Group info is read from the opened map, so floor names are matched against its
                // real groups.
                FMMapInfo mapInfo = mFMMap.getFMMapInfo();

                for (int i = 0;i<bean.getData().size();i++){

                    List<LocationBean.DataBean> list = bean.getData();
                    String sfloor =  list.get(i).getFloor();
                    // The person goes on the map's floor of that name ("F1", "B1", "F10"); a floor
                    // the map lacks shows no marker.
                    for (FMGroupInfo group : mapInfo.getGroups()) {
                        // Case is ignored, so "b1" matches a group named "B1". With groups F1 and
                        // B1 and an entry on floor "b1", only B1 gets the marker at (crox, croy).
                        // If two groups share a name, both get one.
                        if (group.getGroupName().equalsIgnoreCase(sfloor)) {
                            addImageMarker(group.getGroupId(), list.get(i).getCrox(), list.get(i).getCroy());
                        }
                    }
                }


            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are left entirely to the base error listener; existing markers stay as
                // they are.
                super.onErrorResponse(error);
            }
        }), false);

    }




    @Override
    protected void onDestroy() {
        //注销地图资源数据
        if (mFMMap != null) {
            // Releases the map's resources before the activity itself is torn down.
            mFMMap.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMapInitSuccess(String s) {
        // The null checks create the floor and zoom controls only once, even if init succeeds
        // again.
        if (mFloorComponent == null) {
            initFloorControllerComponent();
        }

        if (mZoomComponent == null) {
            initZoomComponent();
        }
        //获取FMMapInfo 元数据
        FMMapInfo mapInfo = mFMMap.getFMMapInfo();
        mapInfo.getGroups();

        // Logs the map's coordinate bounds, the range that crox and croy are placed in.
        Log.d(TAG, "最小x"+mapInfo.getMinX()+"，最大x,"+mapInfo.getMaxX()+"最小y"+mapInfo.getMinY()+"，最大y"+mapInfo.getMaxY());
        init3DControllerComponent();

        // Runs only after init, because matching floors needs the map's group info.
        reports();
    }

    @Override
    public void onMapInitFailure(String s, int i) {

        // On failure nothing else happens: no controls, no request, no markers.
        Log.d(TAG, "onMapInitFailure: "+s);
    }

    @Override
    public boolean onUpgrade(FMMapUpgradeInfo fmMapUpgradeInfo) {
        return false;
    }

    private void initFloorControllerComponent()
    {
        // Builds the floor picker, wires its mode and selection callbacks, seeds it from the map
        // info and pins it near the top-left.
        mFloorComponent = new FMFloorControllerComponent(this);
        //设置最大楼层显示
        mFloorComponent.setMaxItemCount(4);
        //设置楼层切换选择监听
        mFloorComponent.setOnFMFloorControllerComponentListener(new FMFloorControllerComponent.OnFMFloorControllerComponentListener()
        {
            // 楼层单多层切换回调时
            @Override
            public void onSwitchFloorMode(View v, FMFloorControllerComponent.FMFloorMode mode)
            {
                //单层切换，获取获得当前焦点层ID
                if (mode == FMFloorControllerComponent.FMFloorMode.SINGLE)
                {
                    setSingleDisplay();
                } else
                {
                    //多层切换
                    setMultiDisplay();
                }
            }

            // 楼层item，选择切换回调时
            @Override
            public boolean onItemSelected(int position, String groupName)
            {
                // Returning false rejects the selection while a floor switch is still animating.
                if (!mAnimateEnded)
                {
                    return false;
                }
                //楼层切换
                switchFloor(position);
                // Returning true accepts the selection once the animated switch has been started.
                return true;
            }
        });
        //设置初始化模式为单层显示
        mFloorComponent.setFloorMode(FMFloorControllerComponent.FMFloorMode.SINGLE);
        //设置楼层控件初始化数据
        mFloorComponent.setFloorDataFromFMMapInfo(mFMMap.getFMMapInfo(), 1);
        //设置楼层控件偏移
        int xPos = (int) (FMDevice.getDeviceDensity() * 5);
        // Offsets scale with screen density; at density 3 the picker sits at x 15 px and y 390 px.
        int yPos = (int) (FMDevice.getDeviceDensity() * 130);
        //楼层控件位置调整，
        mFmmapView.addComponent(mFloorComponent, xPos, yPos);
    }


    /**
     * Shows only the focused floor: a one-element id array, with index 0 as the focus.
     */
    void setSingleDisplay()
    {
        int[] groupIds = new int[1];
        //获取当前焦点所在的group Id
        groupIds[0] = mFMMap.getFocusGroupId();
        //设置单层显示
        mFMMap.setMultiDisplay(groupIds, 0, this);
    }

    /**
     * Shows all floors and focuses the picker's selected floor.
     */
    void setMultiDisplay()
    {
        //获得当前MapId所有group
        int[] groupIds = mFMMap.getMapGroupIds();
        // The loop below finds that floor's position in the map's group ids; for ids {1,2,3} and
        // selected group 3, index becomes 2. If no id matches, index stays 0 and the first group
        // is focused.
        FMFloorControllerComponent.FloorData floorData = mFloorComponent.getFloorData(mFloorComponent.getSelectedPosition());
        int index = 0;
        for (int i = 0; i < groupIds.length; i++)
        {
            if (groupIds[i] == floorData.getGroupId())
            {
                index = i;
                break;
            }
        }
        //设置为多层显示，聚焦当前选中楼层
        mFMMap.setMultiDisplay(groupIds, index, this);
    }


    // 楼层切换动画开始回调
    @Override
    public void beforeGroupChanged()
    {
        // Set by the switch that setFocusByGroupIdAnimated starts, with this activity passed as
        // the listener.
        mAnimateEnded = false;
    }

    // 楼层切换动画结束回调
    @Override
    public void afterGroupChanged()
    {
        mAnimateEnded = true;
    }

    // 楼层切换
    void switchFloor(int position)
    {
        // Passing this makes the map call beforeGroupChanged and afterGroupChanged around the
        // animation.
        mFMMap.setFocusByGroupIdAnimated(mFloorComponent.getFloorData(position).getGroupId(), new FMLinearInterpolator(), this);
    }


    private void initZoomComponent()
    {
        // measure(0, 0) uses unspecified specs, so the button takes its natural size before it is
        // positioned.
        mZoomComponent = new FMZoomComponent(this);
        //估算view大小，为后面放置位置计算准备
        mZoomComponent.measure(0, 0);
        int zoomCompWidth = mZoomComponent.getMeasuredWidth();
        int zoomCompHeight = mZoomComponent.getMeasuredHeight();
        //xPos,yPos 为zoomComp左上角位置
        int xPos = FMDevice.getDeviceWidth() - zoomCompWidth -10;
        // The top-left corner is 10 px from the right edge and 400 unscaled px above the bottom.
        // For a height of 1920 and a control 100 px tall, yPos is 1420.
        int yPos = FMDevice.getDeviceHeight() - 400 - zoomCompHeight;
        //zoomComp添加到地图右下方
        mFmmapView.addComponent(mZoomComponent, xPos, yPos);
        //添加监听实现，进行地图放大缩小
        mZoomComponent.setOnFMZoomComponentListener(new FMZoomComponent.OnFMZoomComponentListener()
        {

            @Override
            public void onZoomIn(View arg0)
            {
                //放大地图
                mFMMap.zoomIn();
            }

            @Override
            public void onZoomOut(View arg0)
            {
                //缩小地图
                mFMMap.zoomOut();
            }
        });
    }


    /**
     * 初始化3D动画切换按钮，放置在右上角
     */
    private void init3DControllerComponent(){
        // Created on every call, with no null check like the other controls have.
        mTextBtn = new FM3DControllerButton(this);
        //初始化2D/3D Buttons视图切换状态
        mTextBtn.initState(true);
        //估算view大小，为后面位置计算准备
        mTextBtn.measure(0, 0);
        //按钮宽度
        int width = mTextBtn.getMeasuredWidth();
        //位置随便放哪，本例是右上角
        mFmmapView.addComponent(mTextBtn, FMDevice.getDeviceWidth() - 10 - width, 50);
        // Each click flips the selected state and the view mode together: selected means 3D,
        // unselected means 2D.
        mTextBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                FM3DControllerButton btn = (FM3DControllerButton) v;
                if (btn.isSelected())
                {
                    //更换选择按钮状态图片
                    btn.setSelected(false);
                    //设置地图为2D显示状态
                    mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_2D);
                } else
                {
                    btn.setSelected(true);
                    //设置地图为3D显示状态
                    mFMMap.setFMViewMode(FMViewMode.FMVIEW_MODE_3D);
                }
            }
        });
    }


    /**
     * Reuses the group's cached layer, or creates one, adds it to the map and caches it, so every
     * marker on a floor shares one layer and clearImageMarker can reach it.
     */
    @TargetApi(21)
    private void addImageMarker(int groupId ,double x ,double y)
    {
        //获取marker 图层管理器，图层分层添加Marker
        mImageLayer = mImageLayers.get(groupId);
        if (mImageLayer == null) {
            mImageLayer = mFMMap.getFMLayerProxy().createFMImageLayer(groupId);
            //添加到地图中
            mFMMap.addLayer(mImageLayer);
            mImageLayers.put(groupId, mImageLayer);
        }
        //加载一个View 转化成Bitmap, 你可以加载自己的自定义布局view 进行地图marker 加载显示
        Bitmap bitmapMarker = convertViewToBitmap(LayoutInflater.from(this).inflate(R.layout.fmmap_title, null));
        // x and y are in the map's own coordinates, taken straight from the location entry.
        FMMapCoord coord = new FMMapCoord(x, y);
        //建立marker, 设置marker 位置，大小，偏移高度等属性
        mImageMarker = new FMImageMarker(coord, bitmapMarker);
        //设定marker 显示宽高
        mImageMarker.setMarkerWidth(100);
        // The display size, 100 by 120, is set independently of the inflated view's bitmap size.
        mImageMarker.setMarkerHeight(120);
        //设定marker 偏移模式
        mImageMarker.setFMImageMarkerOffsetMode(FMImageMarker.FMImageMarkerOffsetMode.FMNODE_CUSTOM_HEIGHT);
        // In custom-height mode, this value sets how far the marker is raised.
        mImageMarker.setCustomOffsetHeight(2);
        //添加到Marker管理器中
        mImageLayer.addMarker(mImageMarker);
    }


    /**
     * 把View视图对象渲染成bitmap对象
     *
     * @param view 需要渲染的View
     * @return 位图对象
     */
    public static Bitmap convertViewToBitmap(View view)
    {
        //传递UI绘制辅助大小值
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //布局位置
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //启用绘图缓存
        view.buildDrawingCache();
        //获取绘图缓存
        Bitmap bitmap = view.getDrawingCache();
        // The bitmap is the view's drawing cache, laid out at the natural size from the
        // unspecified measure.
        return bitmap;
    }

    private void clearImageMarker(){
        // Empties each floor layer but keeps it cached and on the map, so later markers reuse the
        // same layers.
        for (FMImageLayer layer : mImageLayers.values()) {
            layer.removeAll();
        }
        // Drops only the reference to the last marker; the markers themselves were removed from
        // the layers above.
        mImageMarker = null;
    }


}
