/*
 * Hosts an H5HomepageFragment that receives the "url" intent extra as its argument. The app bar
 * takes its title from "extra_title" and falls back to a default when that is missing or empty.
 * The share icon appears only when "isShare" is true. Tapping it passes a title, a fixed
 * description and an image URL to the fragment's onAppBarRightClickShare.
 */
package com.zenvolio.app.module.base.account.activity;

import android.os.Bundle;

import com.zenvolio.app.R;
import com.zenvolio.app.fragment.H5HomepageFragment;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.GuestUtils;

public class H5HomepageActivity extends AppBarActivity {

    private H5HomepageFragment homepageFragment;
    private String navTitle; //专题名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldStatusBarTransparent(false);
        super.onCreate(savedInstanceState);
        navTitle = getIntent().getStringExtra("extra_title");
        if (navTitle != null && navTitle.length()>0) {
            setAppBarTitle(navTitle);
        } else {
            setAppBarTitle("专题");
        }
        // The extra defaults to false, so the share icon is shown only when a caller asks for it.
        boolean isShare = getIntent().getBooleanExtra("isShare",false);
        if(isShare){
            setAppBarRightIconVisible(true);
            setAppBarRightIcon(R.drawable.appbar_icon_share);
        }
        adjustAppBarBehindStatusBar();
        setAppBarLeftIcon(R.drawable.appbar_back_white_selector);
        setContentView(R.layout.activity_personal_page);
        homepageFragment = new H5HomepageFragment();
        String url = getIntent().getStringExtra("url");
        Bundle b = new Bundle();
        b.putString("url", url);

        homepageFragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(R.id.container, homepageFragment).commit();
    }

    @Override
    public void onAppBarRightClick() {
        super.onAppBarRightClick();
        // Guests get no interest image; an empty or missing image falls back to the default URL
        // below.
        String inter_img = GuestUtils.isGuest() ? null : BaseApplication.getCurrentUserRole(bindIid).getInterest().getImage();
        if(inter_img ==null ||inter_img.length() <=0){
            inter_img = "http://cdn.example/default/lianjie.png";
        }

        // Uses the same fallback title as the app bar when no title was passed.
        String title = navTitle;
        if(title ==null || title.length() <=0){
            title = "专题";
        }
        homepageFragment.onAppBarRightClickShare(title, "点击查看详情",inter_img);
    }

}
