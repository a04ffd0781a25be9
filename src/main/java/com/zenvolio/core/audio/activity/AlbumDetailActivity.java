/*
 * Builds the intent that opens one album, with the album's id under the long extra "id".
 */
package com.zenvolio.core.audio.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * One audio album.
 */
public class AlbumDetailActivity extends AppBarActivity {

    public static Intent newIntent(Context context, long id) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }
}
