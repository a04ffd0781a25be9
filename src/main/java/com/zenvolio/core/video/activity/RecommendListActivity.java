package com.zenvolio.core.video.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Picking a recommendation for a material; started for a result.
 */
public class RecommendListActivity extends AppBarActivity {
}
