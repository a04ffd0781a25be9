package com.zenvolio.core.util.profile;

import android.content.Context;
import android.content.Intent;

/**
 * Opens people's personal pages.
 */
public class PersonalPageManager {

    /** The app's personal page screen, by name: the core library doesn't know the app's classes. */
    private static final String PERSONAL_PAGE = "com.zenvolio.app.module.contacts.activity.PersonalProfileActivity";

    /** The personal page of the role. */
    public static Intent newIntent(Context context, long roleId) {
        return new Intent().setClassName(context, PERSONAL_PAGE).putExtra("role_id", roleId);
    }
}
