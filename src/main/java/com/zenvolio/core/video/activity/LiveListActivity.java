package com.zenvolio.core.video.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * The live video rooms.
 */
public class LiveListActivity extends AppBarActivity {
}
