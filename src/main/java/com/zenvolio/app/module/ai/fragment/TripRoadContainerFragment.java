/*
 * Hosts two child list pages in a ViewPager driven by a PagerSlidingTabStrip, and styles the host
 * activity's app bar according to a showAppBar argument. onCreateView builds the pager and its
 * adapter. The adapter creates each child lazily and caches it in fragmentList. The tab strip's
 * page listener later uses that same array to record the selected index and refresh the chosen
 * child. currentPagerIndex is the shared state that onHiddenChanged also reads to find which child
 * to notify.
 */
package com.zenvolio.app.module.ai.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvolio.app.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.activity.BaseIndexActivity;
import com.zenvolio.core.database.bean.ArticleCommentNotify;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.fragment.SuperTabListFragment;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.DeviceUtils;
import com.zenvolio.core.view.tabstrip.PagerSlidingTabStrip;

public class TripRoadContainerFragment extends SuperTabListFragment
        implements ViewPager.OnPageChangeListener {

    /**
     * Holds the adapter-created children by page position, so selection and visibility changes
     * reach the same instances the pager shows; slots stay null until getItem fills them.
     */
    private final SuperFragment[] fragmentList = new SuperFragment[2];

    /**
     * Its length sets the adapter's page count, so it must stay in step with fragmentList's size
     * of 2 and the positions getItem handles.
     */
    public String[] TAB_TITLES = {"所有线路", "我的线路"};

    /**
     * Index of the selected page, 0 at start; written by the page listeners and read by
     * onHiddenChanged.
     */
    private int currentPagerIndex;

    /**
     * With only two pages, an offscreen limit of 2 keeps both children alive, so switching tabs
     * does not rebuild their views.
     */
    private final int pageLimit = 2;

    private ViewPager pager;

    /**
     * Posts the delayed keyboard hide after a tab switch.
     */
    private final Handler dealHandler = new Handler();

    public static Intent newIntent(Context context) {
        return new Intent(context, TripRoadContainerFragment.class);
    }

    public TripRoadContainerFragment() {

    }

    private boolean showAppBar = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trip_road_container, container, false);
        // A missing arguments bundle leaves showAppBar false, so the app bar gets the hidden
        // styling.
        if (getArguments() != null) {
            showAppBar = getArguments().getBoolean("showAppBar");
        }
        if (showAppBar) {
            setNavigationBarShow();
        } else {
            setNavigationBarHidden();
        }
        pager = (ViewPager) rootView.findViewById(R.id.pager);

        // Inside BaseIndexActivity on KitKat and later, the root is pushed down by the status bar
        // height on top of its existing padding. In any other activity, the pager's bottom margin
        // and the root's top margin are zeroed, which needs the pager inside a RelativeLayout and
        // the root given FrameLayout params.
        if (activity instanceof BaseIndexActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + BaseUtils.getStatusBarHeight(getActivity()),
                        rootView.getPaddingRight(), rootView.getPaddingBottom());
            }
        } else {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)
                    pager.getLayoutParams();
            rlp.bottomMargin = 0;
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            flp.topMargin = 0;
        }

        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pager.setPageMargin(DeviceUtils.dip2px(3.33f));
        pager.setPageMarginDrawable(R.color.item_interest_bg_normal);
        pager.setOffscreenPageLimit(pageLimit);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setTextColor(getResources().getColor(R.color.white));
        tabs.setUnSelTextColor(getResources().getColor(R.color.login_white_50));
        tabs.setViewPager(pager);
        // Page changes are handled through the tab strip's listener rather than through this
        // fragment's own OnPageChangeListener methods.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagerIndex = position;
                // The keyboard is hidden 20 ms after selection rather than at once; the callback
                // reads the fragment's activity field when it runs.
                dealHandler.postDelayed(() -> BaseUtils.hideKeyBoard(TripRoadContainerFragment.this.activity), 20);
                if (fragmentList != null && fragmentList.length > currentPagerIndex) {
                    if (fragmentList[currentPagerIndex] != null) {
                        // Every selection refreshes the chosen child with a null bundle; for
                        // TripRoadListFragment that restarts loading from page 1. A child not yet
                        // created by getItem is skipped.
                        fragmentList[currentPagerIndex].updateData(null);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    /**
     * Casts the activity to AppBarActivity, so the host must be one, and does nothing before an
     * activity is attached. On KitKat and later a background drawable is set; otherwise the bar
     * turns transparent.
     */
    public void setNavigationBarHidden() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ((AppBarActivity) activity).setAppBarBackgroundResource(R.drawable.appbar_bg_only_status_bar);
            } else {
                ((AppBarActivity) activity).setAppBarBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * On KitKat and later, sets the title and tints both the status bar and the app bar with the
     * same blue colour; older versions just get a transparent bar, as in setNavigationBarHidden.
     */
    public void setNavigationBarShow() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ((AppBarActivity) activity).setAppBarTitle("打卡");
                int statusColor = getResources().getColor(R.color.blue);
                activity.changeKitkatStatusBarTintColor(statusColor);
                ((AppBarActivity) activity).setAppBarBackgroundColor(statusColor);
            } else {
                ((AppBarActivity) activity).setAppBarBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPagerIndex = position;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the selected child hears about hidden changes; the other page is not told.
        if (fragmentList[currentPagerIndex] != null) {
            fragmentList[currentPagerIndex].onHiddenChanged(hidden);
        }
    }

    @Override
    public void loadNetWorkData() {

    }

    @Override
    public void loadLocalData() {

    }

    @Override
    public void filterSearch(String key) {

    }

    @Override
    public void reloadLocation(double latitude, double longitude) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAddComment(ArticleCommentNotify comment) {

    }

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a child once per position and reuses it from fragmentList afterwards; a
            // position other than 0 or 1 leaves the slot null, so null is returned.
            if (fragmentList[position] == null) {
                if (position == 0) {
                    fragmentList[position] = new TripRoadListFragment();
                } else if (position == 1) {
                    fragmentList[position] = MyTripRoadListFragment.newInstance(MyTripRoadListFragment.ACTIVITY_TRIP);
                }
            }
            return fragmentList[position];
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

}
