/*
 * Gives a plain intent with no extras for opening this screen.
 */
package com.zenvolio.core.audio.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我订阅的专辑: the albums the role subscribed to.
 */
public class MySubsAlbumListActivity extends AppBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, MySubsAlbumListActivity.class);
    }
}
