/*
 * Builds the launch intent for the remark-publishing screen, putting the remark type, the origin
 * code, the track id and the point index into extras that the screen reads back.
 */
package com.zenvolio.core.media.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Publishing a remark on a track point: type 1 text, 2 photos, 3 video, 4 audio.
 */
public class MediaPublishActivity extends AppBarActivity {

    public static Intent newIntent(Context context, int type, int from, String trackId, String index) {
        Intent intent = new Intent(context, MediaPublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", from);
        intent.putExtra("track_id", trackId);
        intent.putExtra("index", index);
        return intent;
    }
}
