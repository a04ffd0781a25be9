/*
 * Full-screen host for HxyProfileFragment: it makes the status bar and app bar transparent, draws
 * the app bar behind the status bar with a white back icon, and adds the fragment to the container
 * of the personal-page layout.
 */
package com.zenvolio.app.module.base.account.activity;

import android.os.Bundle;

import com.zenvolio.app.R;
import com.zenvolio.app.fragment.HxyProfileFragment;
import com.zenvolio.core.activity.AppBarActivity;

public class ProfileActivity extends AppBarActivity {

    private HxyProfileFragment profileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        setAppBarLeftIcon(R.drawable.appbar_back_white_selector);
        // Uses the same layout and container id as H5HomepageActivity.
        setContentView(R.layout.activity_personal_page);

        profileFragment = new HxyProfileFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, profileFragment).commit();
    }
}
