/*
 * Shows a courseware album as swipeable slides during a live session and keeps a server record of
 * which slide is on screen. loadPhotoAlbumData fetches an album's image URLs into ppts,
 * createImageViews turns each into an ImageView in pptViews, and the PagerAdapter hands those
 * views to the pager. Page changes and closing the slides call updatePPTShow, which posts the
 * album id, page index, room number and elapsed seconds. With autoScroll set, swiping and the page
 * controls are hidden, and autoUpdatePPTShow follows remote changes: it scrolls within the current
 * album or reloads a new one while the pager stays hidden. currentPPTId, currentPPTIndex and
 * currentPage are shared by all these paths.
 */
package com.zenvolio.core.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.network.restful.api.request.livevideo.CoursewarePhotoAlbumResponse;
import com.zenvolio.core.network.restful.api.request.livevideo.CoursewarePhotoItem;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.video.activity.VideoPlayNewVersionActivity;
import com.zenvolio.core.video.live.AliLiveRecorderActivity;
import com.zenvolio.core.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 阿里云直播中---课件界面
 */
public class LiveCoursewareFragment extends SuperFragment {

    private CustomViewPager pptPager;
    private RelativeLayout pageNoLayout;
    private TextView pageNoTv;
    private ImageView closeIv;

    /**
     * Image URLs of the loaded album in response order; the adapter's count comes from here.
     */
    private final List<String> ppts = new ArrayList<>();
    /**
     * One ImageView per entry of ppts, rebuilt by createImageViews; the adapter serves these as
     * pages.
     */
    private final List<ImageView> pptViews = new ArrayList<>();
    /**
     * 1-based number shown in the page label; reports send currentPage - 1.
     */
    private int currentPage = 1;

    private String roomNo = "";
    private long recordSeconds = 0;
    /**
     * 0 until an album is loaded or followed, and set back to 0 after a followed load fails.
     */
    private long currentPPTId;  //当前使用的ppt相册id
    /**
     * 0-based page that the pager jumps to after a followed album has loaded.
     */
    private int currentPPTIndex;    //当前使用的ppt索引

    /**
     * When true, the fragment only follows remote changes and the user cannot swipe or close.
     */
    private boolean autoScroll = false; //是否被动切换ppt

    public void showView() {
        // Hides the cover and refreshes the pages so they are re-added to the pager.
        rootView.findViewById(R.id.coverView).setVisibility(View.GONE);
        if(pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 课件列表数据适配器
     */
    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // The count reads ppts while pages come from pptViews. createImageViews builds
            // pptViews from ppts, so sizes match after a load, and loadPhotoAlbumData clears ppts
            // first, so the count is zero meanwhile.
            return ppts.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page view may still be attached when the pager asks for it again; adding it only
            // when it has no parent avoids attaching it twice.
            if (pptViews.get(position).getParent() == null) {
                float width = DeviceUtils.getScreenWidth(); //屏幕宽度
                // The height is 9/16 of the width, so 1080 wide gives 607.5.
                double height = DeviceUtils.getScreenWidth() * 0.5625; //容器固定高度
                container.addView(pptViews.get(position), new ViewGroup.LayoutParams(DeviceUtils.dip2px(width), DeviceUtils.dip2px((float) height)));
            }
            return pptViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view frees it for a later instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged drop and recreate all pages, so a
            // rebuilt pptViews replaces the old views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view.
            return view == object;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_courseware, container, false);
        // The click goes to whichever of the two host types holds the fragment; other hosts do
        // nothing.
        rootView.findViewById(R.id.coverView).setOnClickListener(v -> {
            if (activity instanceof VideoPlayNewVersionActivity) {
                ((VideoPlayNewVersionActivity) activity).closeRecommendLayout();
            } else if (activity instanceof AliLiveRecorderActivity) {
                ((AliLiveRecorderActivity) activity).closeRecommendLayout();
            }
        });

        pageNoLayout = rootView.findViewById(R.id.pageNoLayout);
        pageNoTv = rootView.findViewById(R.id.pageNoTv);
        pageNoTv.setText("0/0");
        closeIv = rootView.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(v -> {
            // Reports album 0, index 0 before asking the host to close the slides.
            updatePPTShow(0, 0);
            if (activity instanceof VideoPlayNewVersionActivity) {
                ((VideoPlayNewVersionActivity) activity).closeCourseware();
            } else if (activity instanceof AliLiveRecorderActivity) {
                ((AliLiveRecorderActivity) activity).closeCourseware();
            }
        });

        pptPager = rootView.findViewById(R.id.ppt_pager);
        pptPager.setAdapter(pagerAdapter);
        pptPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPage is 1-based for the label, while the report sends the 0-based
                // position with the current album. Code calls to setCurrentItem also land here
                // when they change the page.
                currentPage = position + 1;
                pageNoTv.setText(currentPage + "/" + pptViews.size());
                updatePPTShow(currentPPTId, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The flag may have been set before the view existed, so it is applied here; setAutoScroll
        // handles later changes.
        if (autoScroll) {
            pageNoLayout.setVisibility(View.INVISIBLE);
            closeIv.setVisibility(View.INVISIBLE);
            pptPager.setScrollEnable(false);    //禁止或支持滑动
        } else {
            pageNoLayout.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.VISIBLE);
            pptPager.setScrollEnable(true);
        }

        // Sizing needs rootView and pptPager, so it runs only after both are found.
        fitHorizontalOrVerticalScreen();
        pagerAdapter.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 设置房间号
     *
     * @param roomNo
     */
    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    /**
     * 设置当前直播的时长
     *
     * @param recordSeconds
     */
    public void setRecordSeconds(long recordSeconds) {
        // Sent as "seconds" in each report; createImageViews reports the page after a load only
        // when this is above 0.
        this.recordSeconds = recordSeconds;
    }

    /**
     * 是否被动自动切换ppt
     *
     * @param autoScroll
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;

        // The views are null before onCreateView, which then applies the stored flag itself.
        if (pptPager != null) {
            pptPager.setScrollEnable(!autoScroll);    //禁止或支持滑动
        }
        if (pageNoLayout != null) {
            if(autoScroll) {
                pageNoLayout.setVisibility(View.INVISIBLE);
            } else {
                pageNoLayout.setVisibility(View.VISIBLE);
            }
        }
        if (closeIv!= null) {
            if (autoScroll) {
                closeIv.setVisibility(View.INVISIBLE);
            } else {
                closeIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Needs rootView and pptPager, so it only works after onCreateView; loadPhotoAlbumData calls
     * it too.
     */
    public void fitHorizontalOrVerticalScreen() {

        int pageNoMarginTop = 0;

        //横竖屏判断
        if (DeviceUtils.getScreenHeight() > DeviceUtils.getScreenWidth()) {
            //竖屏
            int defaultWidth = DeviceUtils.getScreenWidth() + 10;
            int defaultHeight = (int) (DeviceUtils.getScreenWidth() * 0.5625);
            //调整rootView
            rootView.setLayoutParams(new FrameLayout.LayoutParams(defaultWidth, defaultHeight));
            //调整ViewPager
            ViewGroup.LayoutParams layoutParams = pptPager.getLayoutParams();
            layoutParams.width = defaultWidth;
            layoutParams.height = defaultHeight;
            pptPager.setLayoutParams(layoutParams);
            //调整课件页码位置
            pageNoMarginTop = defaultHeight - DeviceUtils.dip2px(30);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.pageNoLayout).getLayoutParams();
            params.setMargins(
                    params.leftMargin,
                    pageNoMarginTop,
                    params.rightMargin,
                    params.bottomMargin);

            rootView.findViewById(R.id.pageNoLayout).setLayoutParams(params);

        } else {
            //横屏
            int defaultWidth = DeviceUtils.getScreenHeight() + 10;
            // Landscape, e.g. 1920x1080: the box is 1090 wide by 607 high.
            int defaultHeight = (int) (DeviceUtils.getScreenHeight() * 0.5625);
            //调整rootView
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(defaultWidth, defaultHeight);
            // The left margin centres the box: 1920 wide with a 1090 box gives 960 - 545 = 415.
            params.setMargins(
                    (DeviceUtils.getScreenWidth() / 2) - (defaultWidth / 2),
                    params.topMargin,
                    params.rightMargin,
                    params.bottomMargin);
            rootView.setLayoutParams(params);
            //调整ViewPager
            ViewGroup.LayoutParams layoutParams = pptPager.getLayoutParams();
            layoutParams.width = defaultWidth;
            layoutParams.height = defaultHeight;
            pptPager.setLayoutParams(layoutParams);
            //调整课件页码位置
            pageNoMarginTop = defaultHeight - DeviceUtils.dip2px(30);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.pageNoLayout).getLayoutParams();
            params1.setMargins(
                    params1.leftMargin,
                    pageNoMarginTop,
                    params1.rightMargin,
                    params1.bottomMargin);
            rootView.findViewById(R.id.pageNoLayout).setLayoutParams(params1);

        }

    }


    /**
     * 获取ppt相册数据
     *
     * @param albumId
     * @param ownerRid
     */
    public void loadPhotoAlbumData(final long albumId, long ownerRid) {
        // Clears and refreshes first so the old slides vanish while the new album loads.
        ppts.clear();
        pagerAdapter.notifyDataSetChanged();
        fitHorizontalOrVerticalScreen();

        ApiParam apiParam = new ApiParam(BaseApplication.getAccessToken());
        apiParam.setUrl(Url.COURSEWARE_PICTURE_LIST);   //获取相册列表
        apiParam.setResponseClazz(CoursewarePhotoAlbumResponse.class);
        UserRole userRole = BaseApplication.getCurrentUserRole(activity.getBindIid());
        apiParam.putParam("iid", userRole.getInterestId()); //主体iid
        apiParam.putParam("rid", ownerRid); //拥有者rid
        apiParam.putParam("baseRoleId", userRole.getId());  //当前角色id
        apiParam.putParam("folderId", albumId); //相册id
        apiParam.putParam("type", 1);   //1:图片
        apiParam.putParam("pageNumber", 1);
        // A single page of up to 10000 items fetches the whole album in one request.
        apiParam.putParam("pageSize", 10000);

        executeRequest(new ApiRequest(
                apiParam,
                new MyResponseListener<CoursewarePhotoAlbumResponse>(getContext(), false) {
                    @Override
                    public void onResponse(CoursewarePhotoAlbumResponse response) {
                        super.onResponse(response);
                        // A null response or body leaves ppts empty and the pager blank.
                        if (response != null && response.getT() != null) {
                            ppts.clear();
                            for (CoursewarePhotoItem item : response.getT().getContent()) {
                                // Only items of type 1, the type requested, become slides.
                                if (item.getType() == 1) {
                                    ppts.add(item.getUrl());
                                }
                            }
                            //如果是第一次打开相册，默认从第一页开始，如果是被动滑动，不做显示
                            // Only a switch to a different album jumps to page 0. Reloading the
                            // same album keeps the current page. The new album and its first page
                            // are taken before createImageViews reports them.
                            boolean albumSwitched = !autoScroll && albumId != currentPPTId;
                            if (albumSwitched) {
                                currentPPTId = albumId;
                                currentPage = 1;
                            }
                            // For a new album, createImageViews already sees currentPage reset to
                            // 1 and labels and reports accordingly.
                            createImageViews();

                            pagerAdapter.notifyDataSetChanged();

                            if (albumSwitched) {
                                // Jumps without animation; if the pager was on another page,
                                // onPageSelected reports the move.
                                pptPager.setCurrentItem(0, false);
                            }

                        }
                    }
                },
                new MyResponseErrorListener(getContext(), false) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        // Only a failure of the album still being followed is undone. Resetting
                        // currentPPTId to 0 makes the next remote change with that id reload
                        // instead of scroll, and the pager hidden by autoUpdatePPTShow shows
                        // again.
                        if (autoScroll && albumId == currentPPTId) {
                            currentPPTId = 0;
                            pptPager.setVisibility(View.VISIBLE);
                        }
                    }
                }), false);
    }

    /**
     * 生成ppt图列表
     */
    private void createImageViews() {
        pptViews.clear();
        for (int i = 0; i < ppts.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int width = DeviceUtils.getScreenWidth();    //屏幕宽度
            double height = DeviceUtils.getScreenWidth() * 0.5625; //容器固定高度
            // Each slide is requested at screen width by 9/16 of it, such as 1080 by 607;
            // getContext is treated as an Activity here.
            String imageUrl = BaseUtils.transformImageUrlWithCenterInside(ppts.get(i), width, (int) height);
            // Skips the image load when the host is finishing but still adds the view, so pptViews
            // stays as long as ppts.
            if (!((Activity) getContext()).isFinishing()) {
                Glide.with((Activity) getContext())
                        .load(imageUrl)
                        .placeholder(R.color.default_img)
                        .fitCenter()
                        .into(imageView);
            }
            pptViews.add(imageView);
        }

        // The label reads, for example, "1/12".
        pageNoTv.setText(currentPage + "/" + pptViews.size());
        // Reports the shown page only once a session time has been set, converting currentPage to
        // the 0-based index.
        if (recordSeconds > 0) {
            updatePPTShow(currentPPTId, currentPage - 1);
        }

        //被动切换时，延迟跳到当前ppt页后再显示
        if (autoScroll) {
            // Waits 1500 ms before jumping to the followed page and showing the pager; the Handler
            // uses the looper of the thread running the response callback.
            new Handler().postDelayed(
                    () -> {
                        pptPager.setCurrentItem(currentPPTIndex, false);
                        pptPager.setVisibility(View.VISIBLE);
                    }, 1500);
        }
    }

    /**
     * 上报PPT的显示状态
     * @param pptId
     * @param pptIndex
     */
    private void updatePPTShow(long pptId, int pptIndex) {
        // Each report carries the bound iid, the current role's id, the room number and the
        // elapsed seconds along with album and page; the listeners only defer to their base
        // classes.
        ApiParam apiParam = new ApiParam(BaseApplication.getAccessToken());
        apiParam.setUrl(Url.ALI_LIVE_UPDATE_PPT);   //保存、更新ppt状态
        apiParam.setResponseClazz(ApiResponse.class);
        apiParam.putParam("iid", activity.getBindIid());
        apiParam.putParam("rid", BaseApplication.getCurrentUserRole(activity.getBindIid()).getId());
        apiParam.putParam("roomNo", roomNo);
        apiParam.putParam("seconds", recordSeconds);
        apiParam.putParam("pptId", pptId);  //pptId
        apiParam.putParam("pptIndex", pptIndex);

        executeRequest(new ApiRequest(
                apiParam,
                new MyResponseListener<ApiResponse>(getContext()) {
                    @Override
                    public void onResponse(ApiResponse response) {
                        super.onResponse(response);
                    }
                },
                new MyResponseErrorListener(getContext()) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                    }
                }));
    }

    /**
     * 观众的自动刷新变更
     * @param pptId
     * @param pptIndex
     * @param rid
     */
    public void autoUpdatePPTShow(long pptId, int pptIndex, long rid) {

        // Same album: only the page changes, with animation, within the slides already loaded.
        if (pptId == currentPPTId) {
            currentPPTIndex = pptIndex;
            pptPager.setCurrentItem(pptIndex, true);
        } else {
            // The ids are stored before loading, so loadPhotoAlbumData, seeing autoScroll, keeps
            // the page, and createImageViews jumps to pptIndex after its delay; rid is the album
            // owner.
            currentPPTId = pptId;
            currentPPTIndex = pptIndex;
            loadPhotoAlbumData(pptId, rid);
            // Hidden right after the request is queued; the delayed jump in createImageViews or
            // the error listener shows it again.
            pptPager.setVisibility(View.INVISIBLE);

        }

    }
}
