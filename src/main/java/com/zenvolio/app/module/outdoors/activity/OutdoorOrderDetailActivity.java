/*
 * Builds the launch intent for one outdoor order's detail screen. It carries the role, interest
 * and order ids as extras.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * One outdoor order; started for a result.
 */
public class OutdoorOrderDetailActivity extends AppBarActivity {

    public static Intent newIntent(Context context, long roleId, long interestId, long orderId) {
        Intent intent = new Intent(context, OutdoorOrderDetailActivity.class);
        // All three ids are long extras, so the receiving side must read them with getLongExtra
        // under these exact keys.
        intent.putExtra("role_id", roleId);
        intent.putExtra("iid", interestId);
        intent.putExtra("id", orderId);
        return intent;
    }
}
