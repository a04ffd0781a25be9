package com.zenvolio.app.module.contacts.activity;

import android.os.Bundle;

import com.zenvolio.app.R;
import com.zenvolio.app.fragment.ProfileFragmentV4;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * Another person's profile: extra role_id (long). Hosts ProfileFragmentV4 with the friend and
 * follow bar.
 */
public class PersonalProfileActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldStatusBarTransparent(true);
        super.onCreate(savedInstanceState);
        setAppBarTransparent();
        adjustAppBarBehindStatusBar();
        setAppBarLeftIcon(R.drawable.appbar_back_white_selector);
        setContentView(R.layout.activity_personal_page);

        long roleId = getIntent().getLongExtra("role_id", 0);
        Bundle args = new Bundle();
        args.putLong("roleId", roleId);
        // The friend and follow bar, unless the profile is my own.
        args.putBoolean("isFriendsAttention", roleId != BaseApplication.getCurrentUserRole(bindIid).getId());
        ProfileFragmentV4 fragment = new ProfileFragmentV4();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
