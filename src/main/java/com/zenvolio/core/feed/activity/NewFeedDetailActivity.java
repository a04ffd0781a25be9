package com.zenvolio.core.feed.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * One feed: extras id, feed_show_type, and name and role_id for a sender.
 */
public class NewFeedDetailActivity extends AppBarActivity {
}
