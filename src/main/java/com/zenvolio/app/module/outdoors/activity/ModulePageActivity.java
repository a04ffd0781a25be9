package com.zenvolio.app.module.outdoors.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * One module's list: extras module_id (long), module_type (int), module_name, FILTER_TAG, type
 * (int).
 */
public class ModulePageActivity extends AppBarActivity {
}
