package com.zenvolio.app.module.mystore.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * The distribution market: events shown with their commission.
 */
public class DistributionMarketActivity extends AppBarActivity {
}
