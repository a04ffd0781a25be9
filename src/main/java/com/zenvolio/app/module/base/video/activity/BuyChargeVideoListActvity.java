package com.zenvolio.app.module.base.video.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我购买的视频: the paid videos the role bought (profile menu).
 */
public class BuyChargeVideoListActvity extends AppBarActivity {
}
