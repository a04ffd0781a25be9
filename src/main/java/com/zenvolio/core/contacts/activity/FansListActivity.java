package com.zenvolio.core.contacts.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * A role's fans: extra role_id (long); started for a result.
 */
public class FansListActivity extends AppBarActivity {
}
