package com.zenvolio.core.circle.activity;

import android.os.Bundle;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 圈子: a role's clubs; extras id (long) and extra_title (shown).
 */
public class CircleListActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
    }
}
