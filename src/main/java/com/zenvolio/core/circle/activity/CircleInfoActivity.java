package com.zenvolio.core.circle.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * One club (圈子): extras apiCid (long), channel_id.
 */
public class CircleInfoActivity extends AppBarActivity {
}
