package com.zenvolio.core.contacts.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Asking a stranger to be friends: extra role_id (long); started for a result.
 */
public class FriendApplyVerifyActivity extends AppBarActivity {
}
