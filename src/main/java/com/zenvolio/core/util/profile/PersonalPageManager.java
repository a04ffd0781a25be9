package com.zenvolio.core.util.profile;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a person's page. The page is the app's, so the core names it rather than importing it.
 */
public class PersonalPageManager {

    private static final String PERSONAL_PAGE = "com.zenvolio.app.module.contacts.activity.PersonalProfileActivity";

    /** The page of the role with this id (extra role_id). */
    public static Intent newIntent(Context context, long roleId) {
        return new Intent().setClassName(context, PERSONAL_PAGE).putExtra("role_id", roleId);
    }
}
