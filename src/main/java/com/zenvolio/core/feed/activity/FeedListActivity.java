package com.zenvolio.core.feed.activity;

import android.os.Bundle;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * A role's feeds: extras type (int), id (long), name, extra_title (shown).
 */
public class FeedListActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
    }
}
