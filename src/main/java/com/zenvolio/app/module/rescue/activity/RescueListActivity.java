/*
 * Builds the launch intent for a rescue list screen and puts the passed title in the app bar when
 * the screen is created.
 */
package com.zenvolio.app.module.rescue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Rescue lists: mode 1 求救列表, 2 救援列表, 3 即将发布列表; the title is shown.
 */
public class RescueListActivity extends AppBarActivity {

    /**
     * Mode and title travel as the extras "mode" and "title". In this class, onCreate reads back
     * only the title.
     */
    public static Intent newIntent(Context context, int mode, String title) {
        Intent intent = new Intent(context, RescueListActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no title extra was sent, null is what gets passed to setAppBarTitle.
        setAppBarTitle(getIntent().getStringExtra("title"));
    }
}
