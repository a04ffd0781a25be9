package com.zenvolio.core.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Who praised a thing, by its point key.
 */
public class CommonLikeActivity extends AppBarActivity {

    public static Intent newIntent(Context context, String pointKey) {
        Intent intent = new Intent(context, CommonLikeActivity.class);
        intent.putExtra("pointKey", pointKey);
        return intent;
    }
}
