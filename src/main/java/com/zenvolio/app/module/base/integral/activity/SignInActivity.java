package com.zenvolio.app.module.base.integral.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Daily sign-in for points (profile menu).
 */
public class SignInActivity extends AppBarActivity {
}
