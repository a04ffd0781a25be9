package com.zenvolio.core.activity.setting;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 设置: the app's settings.
 */
public class SettingActivity extends AppBarActivity {
}
