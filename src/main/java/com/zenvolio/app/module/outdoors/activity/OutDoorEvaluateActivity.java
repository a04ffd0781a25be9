package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Rating a finished order: extras id and extra_title (shown).
 */
public class OutDoorEvaluateActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
    }
}
