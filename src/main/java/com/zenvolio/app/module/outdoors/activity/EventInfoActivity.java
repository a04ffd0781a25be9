package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * One event (活动): extra id (long); extra_title, shopId and from as callers send them.
 */
public class EventInfoActivity extends AppBarActivity {

    /** Followed by the interest id, "/detail/" and the event id. */
    public static final String ACT_URL_HEAD = Url.COMMON_HEAD_URL_H5 + "/app/act/";
    /** The same for a simple event. */
    public static final String SIMPLE_ACT_URL_HEAD = Url.COMMON_HEAD_URL_H5 + "/app/simpleAct/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
    }
}
