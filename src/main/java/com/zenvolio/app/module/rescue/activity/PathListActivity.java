package com.zenvolio.app.module.rescue.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 通行证 / a track to import: extra type (int); MapRunActivity starts it for a result.
 */
public class PathListActivity extends AppBarActivity {
}
