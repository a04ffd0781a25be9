package com.zenvolio.core.circle.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 俱乐部搜索: searching clubs.
 */
public class CircleSearchActivity extends AppBarActivity {
}
