/*
 * Drives the campsite detail screen as the home screen opens it. The intent that startActivity
 * queues on IndexActivity is replayed to build the detail activity, and calls pushed through the
 * page bridge then check three things: the app bar title, the loaded address, and the hand-off of
 * a picked room to CampOrderConfirmActivity.
 */
package com.zenvolio.app.module.camp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.base.order.activity.CampOrderConfirmActivity;
import com.zenvolio.app.module.shopping.fragment.GoodsCartFragmentTest;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.jsbridge.MyBridgeWebView;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.testing.Pages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The campsite page as home action 23 opens it: its title and page, the page's own name, and a
 * room picked on the page going to the order confirm screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CampsiteDetailActivityTest {

    @Test
    public void roomParamsOpensTheCampOrderConfirm() throws Exception {
        // The role and token are set before anything is built because the expected address reads
        // from them. In that address 42 and type 2 come from startActivity, and the 1 before 42
        // agrees with this role's interestId.
        BaseApplication.setAccessToken("tok");
        BaseApplication.setCurrentUserRole(new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1,\"interest\":{}}", UserRole.class), true);
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        CampsiteDetailActivity.startActivity(home, 42, null, 2);
        // startActivity only records the intent on the home shadow. Building the detail activity
        // from that same intent is what runs its onCreate with these extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        CampsiteDetailActivity page = Robolectric.buildActivity(CampsiteDetailActivity.class, intent).setup().get();
        TextView title = (TextView) page.findViewById(R.id.appbar_title);
        MyBridgeWebView webView = (MyBridgeWebView) page.findViewById(R.id.webView);

        assertEquals("租车详情", title.getText().toString());
        // The expected ridSecret is computed here the same way, so the check holds only while
        // createRidSecret returns the same value on both calls for the signed-in user.
        assertEquals(Url.COMMON_HEAD_URL_H5 + "/app/campsite/1/42?type=2&ridSecret="
                + BaseUtils.urlEncode(BaseShareDialog.createRidSecret()), shadowOf(webView).getLastLoadedUrl());
        // The name field of getH5Info replaces the app bar title, which is why the title is
        // checked both before and after this call.
        Pages.call(shadowOf(webView), "getH5Info", "{\"name\":\"湖边营地\",\"desc\":\"d\",\"image\":\"i\"}", "cb1");
        assertEquals("湖边营地", title.getText().toString());

        Pages.call(shadowOf(webView), "roomParams",
                "{\"roomId\":5,\"checkIn\":1000,\"checkOut\":2000,\"availableNumber\":3,\"detail\":{\"price\":99}}", "cb2");
        // The payload carries no count and no type. The expected count of 1 comes from the page
        // itself, and type 2 is carried over from the startActivity argument, not from this JSON;
        // detail is forwarded as its JSON text.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CampOrderConfirmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getLongExtra("roomId", 0));
        assertEquals(1000, started.getLongExtra("checkIn", 0));
        assertEquals(2000, started.getLongExtra("checkOut", 0));
        assertEquals(1, started.getIntExtra("count", 0));
        assertEquals(3, started.getIntExtra("availableNumber", 0));
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals("{\"price\":99}", started.getStringExtra("detail"));
    }
}
