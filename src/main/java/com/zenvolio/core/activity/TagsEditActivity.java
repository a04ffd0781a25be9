package com.zenvolio.core.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 标签: editing a role's tags; extras role_id (long), role_sex (int).
 */
public class TagsEditActivity extends AppBarActivity {
}
