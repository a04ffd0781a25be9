package com.zenvolio.core.feed.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 动态: the feed pages.
 */
public class FeedContainerActivity extends AppBarActivity {
}
