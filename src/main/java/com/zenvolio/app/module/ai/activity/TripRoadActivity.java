/*
 * Shows the user's check-in records in two swipeable tabs, activity trips and match trips, each a
 * MyTripRoadListFragment built with its own type constant. onCreate fills the fragments list and
 * the titles map before the adapter is attached, and the inner adapter reads both by position, so
 * index 0 is always the activity tab and index 1 the match tab.
 */
package com.zenvolio.app.module.ai.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvolio.app.R;
import com.zenvolio.app.module.ai.fragment.MyTripRoadListFragment;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.view.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 打卡记录
 */
public class TripRoadActivity extends AppBarActivity {

    /**
     * Pages in display order; the adapter's getItem and getCount read this list directly.
     */
    private ArrayList<SuperFragment> fragments;

    /**
     * Tab labels keyed by page index, so each key must match the position of its fragment in
     * fragments.
     */
    private HashMap<Integer, String> titles;

    private static final String activity = "活动";
    private static final String match = "赛事";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_road);
        setAppBarTitle("打卡记录");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        fragments = new ArrayList<>();
        final ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        titles = new HashMap<>();
        titles.put(0,activity);
        titles.put(1,match);

        fragments.add(MyTripRoadListFragment.newInstance(MyTripRoadListFragment.ACTIVITY_TRIP));
        fragments.add(MyTripRoadListFragment.newInstance(MyTripRoadListFragment.MATCH_TRIP));

        // The adapter is attached only after both lists are filled, because the pager asks it for
        // getCount right away; tabs.setViewPager then builds its labels from getPageTitle.
        viewPager.setAdapter(viewPagerAdapter);
        tabs.setVisibility(View.VISIBLE);
        tabs.setIndicatorColorResource(R.color.blue);
        tabs.setTextColor(getResources().getColor(R.color.blue));
        tabs.setViewPager(viewPager);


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

}
