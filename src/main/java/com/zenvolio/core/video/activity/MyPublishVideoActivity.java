package com.zenvolio.core.video.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 视频发表列表: a role's videos; extras role_id (long) and, for another person, name.
 */
public class MyPublishVideoActivity extends AppBarActivity {
}
