package com.zenvolio.app.module.route.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我的路线: the role's routes.
 */
public class MyRouteListActivity extends AppBarActivity {
}
