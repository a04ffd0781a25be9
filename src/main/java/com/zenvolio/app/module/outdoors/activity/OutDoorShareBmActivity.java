package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * A share picture of a card: extras as ShareDialog sends them; extra_title is shown.
 */
public class OutDoorShareBmActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
    }
}
