package com.zenvolio.app.module.outdoors.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Searching everything (the home page's search box).
 */
public class GlobalSearchActivity extends AppBarActivity {
}
