package com.zenvolio.app.module.outdoors.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我的资产: the role's outdoor account.
 */
public class OutDoorsAccountActivity extends AppBarActivity {
}
