/*
 * Shows the order list of the current role by hosting a single OutdoorOrdersListFragment in the
 * page container. The fragment is built from the role tied to this screen's bound interest.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;

import com.zenvolio.app.R;
import com.zenvolio.app.module.outdoors.fragment.OutdoorOrdersListFragment;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;

/**
 * 我的订单: all outdoor orders (status -1) of the current role of the bound interest.
 */
public class OutdoorOrderPageActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_order_page);
        setAppBarTitle("我的订单");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second list.
        if (savedInstanceState == null) {
            // The role found for the bound interest supplies both ids that the fragment is created
            // with.
            UserRole role = BaseApplication.getCurrentUserRole(getBindIid());
            getSupportFragmentManager().beginTransaction().add(R.id.order_page_container,
                    OutdoorOrdersListFragment.newInstance(role.getInterestId(), role.getId(), -1)).commit();
        }
    }
}
