/*
 * Builds the intent that opens one rescue in progress, identified by its id.
 */
package com.zenvolio.app.module.rescue.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * A rescue under way.
 */
public class RescueTaskActivity extends AppBarActivity {

    public static Intent newIntent(Context context, long id) {
        Intent intent = new Intent(context, RescueTaskActivity.class);
        // The id is a long extra under the key "id".
        intent.putExtra("id", id);
        return intent;
    }
}
