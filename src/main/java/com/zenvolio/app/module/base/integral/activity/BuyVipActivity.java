package com.zenvolio.app.module.base.integral.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Buying a membership (profile VIP panel, when the role is not yet a member).
 */
public class BuyVipActivity extends AppBarActivity {
}
