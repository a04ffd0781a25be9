package com.zenvolio.core.contacts.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Whom a role follows: extra role_id (long); started for a result.
 */
public class FollowerListActivity extends AppBarActivity {
}
