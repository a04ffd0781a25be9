package com.zenvolio.app.module.route.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Picking an event for a route plan; the pick comes back as JSON under "obj".
 */
public class RoutePlanListActivity extends AppBarActivity {
}
