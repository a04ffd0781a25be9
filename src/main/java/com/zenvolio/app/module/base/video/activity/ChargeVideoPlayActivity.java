package com.zenvolio.app.module.base.video.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Plays one paid video: extra id (long).
 */
public class ChargeVideoPlayActivity extends AppBarActivity {
}
