package com.zenvolio.app.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 评论与回复: the comments on and replies to the current role's feeds (profile menu).
 */
public class FeedCommentListActivity extends AppBarActivity {
}
