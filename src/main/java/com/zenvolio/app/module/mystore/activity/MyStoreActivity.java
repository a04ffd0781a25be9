package com.zenvolio.app.module.mystore.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我的店铺: the role's own store.
 */
public class MyStoreActivity extends AppBarActivity {
}
