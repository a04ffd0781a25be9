package com.zenvolio.app.module.outdoors.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * The event list of a module: extras module_id (long), module_type (int), module_name, FILTER_TAG.
 */
public class NewEventListActivity extends AppBarActivity {
}
