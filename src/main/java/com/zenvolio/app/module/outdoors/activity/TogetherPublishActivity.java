package com.zenvolio.app.module.outdoors.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Publishing a 相约 (needs role auth 3).
 */
public class TogetherPublishActivity extends AppBarActivity {
}
