/*
 * Builds the intent for the coupon list of one role within one interest.
 */
package com.zenvolio.app.module.shopping.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * 我的优惠券: a role's coupons in an interest.
 */
public class CouponsListActivity extends AppBarActivity {

    public static Intent newIntent(Context context, long iid, long rid) {
        // Both ids are long extras: "iid" for the interest and "rid" for the role.
        Intent intent = new Intent(context, CouponsListActivity.class);
        intent.putExtra("iid", iid);
        intent.putExtra("rid", rid);
        return intent;
    }
}
