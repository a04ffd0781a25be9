package com.zenvolio.app.module.base.integral.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * The role's membership (profile VIP panel, when the role is a member).
 */
public class VipActivity extends AppBarActivity {
}
