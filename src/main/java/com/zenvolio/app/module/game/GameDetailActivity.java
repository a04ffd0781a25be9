/*
 * Starts this screen from a static helper that packs a game id and an iid into the intent.
 */
package com.zenvolio.app.module.game;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * One game of an interest.
 */
public class GameDetailActivity extends AppBarActivity {

    /**
     * Both values go in as longs, so readers need getLongExtra with keys "id" and "iid".
     */
    public static void startActivity(Context context, long id, long iid) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("iid", iid);
        context.startActivity(intent);
    }
}
