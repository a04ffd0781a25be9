package com.zenvolio.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvolio.app.R;
import com.zenvolio.app.module.shopping.fragment.GoodsCartFragment;
import com.zenvolio.app.fragment.H5HomepageFragment;
import com.zenvolio.app.fragment.ProfileFragmentV4;
import com.zenvolio.app.module.ai.fragment.TripRoadContainerFragment;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.app.module.medical.fragment.H5MedicalCommonFragment;
import com.zenvolio.app.module.medical.fragment.PatientMonitorFragment;
import com.zenvolio.core.activity.BaseIndexActivity;
import com.zenvolio.core.feed.fragment.MaterialFragment;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main screen: a bottom tab bar over the tab pages. Four screens start it with a bare
 * intent when a flow ends (it is singleTask).
 */
public class IndexActivity extends BaseIndexActivity {

    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> tabs = new ArrayList<>();
    private final List<Boolean> appBars = new ArrayList<>();
    private LinearLayout tabBar;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built from the session below; restored ones would make a second set.
        super.onCreate(null);
        setContentView(R.layout.activity_index);
        setAppBarLeftIconVisible(false);
        tabBar = (LinearLayout) findViewById(R.id.index_tab_bar);
        // tabs
        H5HomepageFragment home = H5HomepageFragment.getInstance(0, getTabBarHeight());
        home.getArguments().putString("url", "https://m." + getString(R.string.share_domain) + "/app/index/" + BaseApplication.getCurrentIid());
        addTab("首页", home, false);
        addTab("打卡", new TripRoadContainerFragment(), false);
        addTab("素材", MaterialFragment.getInstance(0, getTabBarHeight()));
        addTab("购物车", GoodsCartFragment.getInstance(0, getTabBarHeight()));
        addTab(getString(R.string.medical_tab), medicalTab());
        // A guest has no role, so no profile of their own: no me tab.
        UserRole role = BaseApplication.getCurrentUserRole(BaseApplication.getCurrentIid());
        if (role != null) {
            ProfileFragmentV4 me = new ProfileFragmentV4();
            Bundle args = new Bundle();
            args.putLong("roleId", role.getId());
            me.setArguments(args);
            addTab("我的", me, false);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_index_tab, tabBar, false);
            tab.setText(titles.get(i));
            tab.setOnClickListener(v -> showTab(index));
            tabBar.addView(tab);
            transaction.add(R.id.index_container, tabs.get(i), "tab" + i).hide(tabs.get(i));
        }
        transaction.commitNow();
        if (!tabs.isEmpty()) {
            showTab(0);
        }
    }

    private void addTab(String title, Fragment fragment) {
        addTab(title, fragment, true);
    }

    /** @param appBar false for a page that draws its own header under the status bar */
    private void addTab(String title, Fragment fragment, boolean appBar) {
        titles.add(title);
        tabs.add(fragment);
        appBars.add(appBar);
    }

    /** The flows that start this screen end by switching the session: its tabs are built anew. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        recreate();
    }

    /**
     * The medical tab: a doctor build's page (its address and right tap are settings), else the
     * patient's monitor.
     */
    private Fragment medicalTab() {
        if (!getResources().getBoolean(R.bool.is_minimo_doctor)) {
            return PatientMonitorFragment.getInstance(0, getTabBarHeight());
        }
        Fragment doctor = H5MedicalCommonFragment.getInstance(0, getTabBarHeight());
        doctor.getArguments().putString("url", getString(R.string.medical_doctor_url));
        doctor.getArguments().putInt("minimo_nav_right_type", getResources().getInteger(R.integer.medical_nav_right_type));
        return doctor;
    }

    /** The height of the bottom tab bar, which the tab pages keep clear of. */
    protected int getTabBarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.index_tab_bar_height);
    }

    public void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs.get(current));
            tabBar.getChildAt(current).setSelected(false);
        }
        transaction.show(tabs.get(index)).commitNow();
        tabBar.getChildAt(index).setSelected(true);
        setAppBarTitle(titles.get(index));
        setAppBarVisible(appBars.get(index));
        current = index;
    }

    public Fragment getCurrentTab() {
        return current < 0 ? null : tabs.get(current);
    }

    @Override
    public void onAppBarLeftClick() {
        if (getCurrentTab() instanceof H5MedicalCommonFragment) {
            ((H5MedicalCommonFragment) getCurrentTab()).onAppBarLeftClick();
        } else if (getCurrentTab() instanceof PatientMonitorFragment) {
            ((PatientMonitorFragment) getCurrentTab()).onAppBarLeftClick();
        }
    }

    @Override
    public void onAppBarRightClick() {
        if (getCurrentTab() instanceof MaterialFragment) {
            ((MaterialFragment) getCurrentTab()).onAppBarRightClick();
        } else if (getCurrentTab() instanceof H5MedicalCommonFragment) {
            ((H5MedicalCommonFragment) getCurrentTab()).onAppBarRightClick();
        } else if (getCurrentTab() instanceof PatientMonitorFragment) {
            ((PatientMonitorFragment) getCurrentTab()).onAppBarRightClick();
        }
    }

    /** The material tab starts its media pickers on this activity; their results go back to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getCurrentTab() instanceof MaterialFragment) {
            getCurrentTab().onActivityResult(requestCode, resultCode, data);
        }
    }
}
