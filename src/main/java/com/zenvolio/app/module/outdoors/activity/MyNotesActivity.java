/*
 * Opens a role's notes list, passing role_id and isOther as extras.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我的户外笔记: a role's outdoor notes.
 */
public class MyNotesActivity extends AppBarActivity {

    /**
     * Starts the activity at once instead of returning an intent, so callers cannot add flags
     * first.
     */
    public static void start(Context context, long roleId, boolean isOther) {
        Intent intent = new Intent(context, MyNotesActivity.class);
        intent.putExtra("role_id", roleId);
        intent.putExtra("isOther", isOther);
        context.startActivity(intent);
    }
}
