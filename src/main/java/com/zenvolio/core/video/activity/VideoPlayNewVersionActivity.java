package com.zenvolio.core.video.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Watching a live room: extra room_number (String).
 */
public class VideoPlayNewVersionActivity extends AppBarActivity {
}
