package com.zenvolio.app.module.outdoors.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我的订单: the role's outdoor orders. Hosts OutdoorOrdersListFragment (filled by its issue).
 */
public class OutdoorOrderPageActivity extends AppBarActivity {
}
