package com.zenvolio.core.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Choosing tags after the extra user info is saved.
 */
public class TagsChooseActivity extends AppBarActivity {
}
