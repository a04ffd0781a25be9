package com.zenvolio.app.module.live.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * The contents of one LIVE, entered from its detail page once access is granted.
 */
public class LiveContentListActivity extends AppBarActivity {

    public static Intent newIntent(Context context, long liveId) {
        Intent intent = new Intent(context, LiveContentListActivity.class);
        intent.putExtra("id", liveId);
        return intent;
    }
}
