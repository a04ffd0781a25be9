package com.zenvolio.app.module.operation.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Sharing the app (profile gift icon).
 */
public class AppShareActivity extends AppBarActivity {
}
