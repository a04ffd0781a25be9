package com.zenvolio.app.module.base.video.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Paid videos: extra type "1" (我关注的视频) or "2" (我购买的视频), a String.
 */
public class FollowChargeVideoActivity extends AppBarActivity {
}
