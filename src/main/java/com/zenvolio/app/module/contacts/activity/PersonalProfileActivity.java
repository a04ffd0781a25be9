package com.zenvolio.app.module.contacts.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Another person's profile: extra role_id (long). Hosts ProfileFragmentV4 (filled by its issue).
 */
public class PersonalProfileActivity extends AppBarActivity {
}
