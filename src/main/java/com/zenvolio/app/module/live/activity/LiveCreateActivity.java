package com.zenvolio.app.module.live.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Publishing a LIVE (needs role auth 12).
 */
public class LiveCreateActivity extends AppBarActivity {
}
