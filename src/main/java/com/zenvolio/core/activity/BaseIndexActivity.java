package com.zenvolio.core.activity;

/**
 * Base of the app's main screen, the host of the bottom tabs.
 */
public class BaseIndexActivity extends AppBarActivity {
}
