package com.zenvolio.app.module.base.video.activity;

import android.os.Bundle;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * A long description: extras club_desc and extra_title (the title shown).
 */
public class DescActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
    }
}
