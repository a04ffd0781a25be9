package com.zenvolio.core.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 附加资料: a role's extra profile; type 2 for the own role, 3 for anyone else.
 */
public class ExtraProfileActivity extends AppBarActivity {

    public static Intent newIntent(Context context, int type, long roleId) {
        Intent intent = new Intent(context, ExtraProfileActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("role_id", roleId);
        return intent;
    }
}
