package com.zenvolio.core.collect.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 收藏内容: what the role collected.
 */
public class FavoriteActivity extends AppBarActivity {
}
