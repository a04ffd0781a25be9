/*
 * Builds the intent for the joined-events list, with iid, rid, uid, sex and isOther as extras.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 参与的活动: the events a role joined.
 */
public class JoinedActivitiesActivity extends AppBarActivity {

    /**
     * Only returns the intent; the caller starts it, so flags can be added first.
     */
    public static Intent newIntent(Context context, long iid, long rid, long uid, int sex, boolean isOther) {
        Intent intent = new Intent(context, JoinedActivitiesActivity.class);
        intent.putExtra("iid", iid);
        intent.putExtra("rid", rid);
        intent.putExtra("uid", uid);
        intent.putExtra("sex", sex);
        intent.putExtra("isOther", isOther);
        return intent;
    }
}
