/*
 * Builds the intents that open the LIVE list, either unfiltered or narrowed to one role.
 */
package com.zenvolio.app.module.live.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * The LIVE list: all of them, or one role's (直播间).
 */
public class LiveListActivity extends AppBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, LiveListActivity.class);
    }

    /**
     * Adds role_id as a long extra; the one-argument overload leaves it out, which is the only
     * difference between the two.
     */
    public static Intent newIntent(Context context, long roleId) {
        Intent intent = new Intent(context, LiveListActivity.class);
        intent.putExtra("role_id", roleId);
        return intent;
    }
}
