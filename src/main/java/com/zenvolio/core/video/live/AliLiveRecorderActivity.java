package com.zenvolio.core.video.live;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Broadcasting a live video (anchor side).
 */
public class AliLiveRecorderActivity extends AppBarActivity {
}
