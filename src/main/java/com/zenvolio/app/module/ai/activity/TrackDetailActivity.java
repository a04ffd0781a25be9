package com.zenvolio.app.module.ai.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * One route of the 所有线路 list: extra id.
 */
public class TrackDetailActivity extends AppBarActivity {
}
