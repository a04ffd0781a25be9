/*
 * Builds the launcher IndexActivity as a logged-in role and finds its GoodsCartFragment among the
 * tabs. It checks that the cart page URL carries the role's interestId as iid. It then calls the
 * page's shopCarOrder bridge handler twice with the same payload: with a token it expects the
 * order confirm screen with the payload fields as extras, and after the token is cleared it
 * expects IndexActivity and nothing else.
 */
package com.zenvolio.app.module.shopping.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.module.base.order.activity.OutdoorsOrderConfirmActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.testing.Pages;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cart tab of the launcher: the page's shopCarOrder opens the order confirm screen, but sends
 * a guest to log in instead.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsCartFragmentTest {

    @Test
    public void shopCarOrderOpensTheConfirmScreenAndIsRefusedForAGuest() throws Exception {
        // The token and role are set before the activity is built. The role's interestId 1
        // reappears as iid=1 in the loaded URL.
        BaseApplication.setAccessToken("tok");
        BaseApplication.setCurrentUserRole(new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1,\"interest\":{}}", UserRole.class), true);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        GoodsCartFragment cart = null;
        // The tabs are scanned by type rather than taken by position. If no tab matches, cart
        // stays null and the next line fails.
        for (Fragment tab : index.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GoodsCartFragment) {
                cart = (GoodsCartFragment) tab;
            }
        }
        MyBridgeWebView webView = (MyBridgeWebView) cart.rootView.findViewById(R.id.webView);
        assertEquals("https://m.zenvolio.example/app/store/cart?iid=1", shadowOf(webView).getLastLoadedUrl());

        // Each field of the payload maps onto one extra checked below: keys and property as
        // strings, and type as an int.
        String order = "{\"keys\":\"g1_2,g7_1\",\"type\":2,\"property\":\"红色\"}";
        Pages.call(shadowOf(webView), "shopCarOrder", order, "cb1");
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(OutdoorsOrderConfirmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g1_2,g7_1", started.getStringExtra("keys"));
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals("红色", started.getStringExtra("property"));

        // With the token cleared, the same call starts IndexActivity. The null on the next check
        // shows the confirm screen was not started as well.
        BaseApplication.setAccessToken(null);
        Pages.call(shadowOf(webView), "shopCarOrder", order, "cb1");
        started = shadowOf(index).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, shadowOf(index).getNextStartedActivity());
    }
}
