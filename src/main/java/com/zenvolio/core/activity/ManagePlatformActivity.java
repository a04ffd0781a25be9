package com.zenvolio.core.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 管理端: the management side.
 */
public class ManagePlatformActivity extends AppBarActivity {
}
