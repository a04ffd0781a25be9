package com.zenvolio.core.contacts.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Editing the role's profile; extras as the profile sends them; started for a result.
 */
public class UserInfoEditActivity extends AppBarActivity {
}
