package com.zenvolio.app.module.base.order.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Confirms an order from the goods cart: extras keys, type (int), property.
 */
public class OutdoorsOrderConfirmActivity extends AppBarActivity {
}
