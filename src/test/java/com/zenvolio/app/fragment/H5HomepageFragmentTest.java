/*
 * Drives the home tab of IndexActivity through the JS bridge of its web view. goToPage posts the
 * JSON a page action would send, and each test then reads the Intent the activity started from its
 * Robolectric shadow. The Backend rule's server answers each path with what put stored and records
 * the calls it receives, so a test puts the replies it needs, starts the launcher, and uses
 * Backend.await before checking asynchronous calls. One test runs logged in through
 * Profiles.logIn; the other skips it and runs as a guest.
 */
package com.zenvolio.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.module.ai.activity.TripRoadDetailActivity;
import com.zenvolio.app.module.outdoors.activity.ModulePageActivity;
import com.zenvolio.app.module.shopping.activity.GoodsDetailActivity;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Profiles;
import com.zenvolio.testing.Pages;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab: its page's goToPage actions, the distribution key, and a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class H5HomepageFragmentTest {

    /**
     * Each test reads this rule's server: put registers the reply for a path, and requests(path)
     * lists the calls received there, with their params.
     */
    @Rule
    public Backend backend = new Backend();

    /** What the page's callHandler('goToPage', data) posts to the bridge. */
    private static void goToPage(IndexActivity index, String data) throws Exception {
        // The web view is looked up inside the current tab's view, so the home tab must be the one
        // showing when this is called.
        Pages.call(shadowOf((android.webkit.WebView) index.getCurrentTab().getView().findViewById(R.id.webView)),
                "goToPage", data, null);
    }

    @Test
    public void goToPageOpensTheActionsScreenWithItsExtras() throws Exception {
        Profiles.logIn();
        // Registered before the launcher starts so that the mark call made during startup gets a
        // successful reply.
        backend.server.put("/v1/sale/mark", "{\"success\":true,\"data\":\"dk7\"}");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The mark call is asynchronous, so await polls until the server has recorded it; without
        // this the parameter check below could see an empty list.
        Backend.await(() -> !backend.server.requests("/v1/sale/mark").isEmpty());
        assertEquals("21", backend.server.requests("/v1/sale/mark").get(0).params.get("rid"));

        // A module list with a title and no tag keeps its title.
        goToPage(index, "{\"action\":{\"action\":12,\"id\":5,\"title\":\"游记\"}}");
        // getNextStartedActivity consumes the recorded Intent, so each later call sees only what
        // the next action started.
        Intent module = shadowOf(index).getNextStartedActivity();
        assertEquals(ModulePageActivity.class.getName(), module.getComponent().getClassName());
        assertEquals(5, module.getLongExtra("module_id", 0));
        // Action 12 with id 5 must carry module type 14 in the extras; the test pins this pair as
        // the dispatch produces it.
        assertEquals(14, module.getIntExtra("module_type", 0));
        assertEquals("游记", module.getStringExtra("module_name"));
        // The action has no tag, so no FILTER_TAG extra is set, while its title still becomes
        // module_name.
        assertFalse(module.hasExtra("FILTER_TAG"));

        // Action 22 opens the trip detail, passing the action's id as the tripId long and its
        // title as title.
        goToPage(index, "{\"action\":{\"action\":22,\"id\":8,\"title\":\"环湖\"}}");
        Intent trip = shadowOf(index).getNextStartedActivity();
        assertEquals(TripRoadDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("环湖", trip.getStringExtra("title"));
        assertEquals(8, trip.getLongExtra("tripId", 0));

        // Other callers reach the same dispatch with the action itself.
        ProtocolHandleManager.jumpNextPageEvent(index, new JSONObject("{\"action\":3,\"id\":9}"));
        // Passing action 3 straight to jumpNextPageEvent, without the bridge, opens
        // GoodsDetailActivity.
        Intent goods = shadowOf(index).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
    }

    @Test
    public void aGuestGetsTheHomePageAndIsSentToLogoutByAMembersAction() throws Exception {
        // There is no Profiles.logIn call here, so the launcher starts for a guest.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup tabs = index.findViewById(R.id.index_tab_bar);
        assertEquals("首页", ((android.widget.TextView) tabs.getChildAt(0)).getText().toString());
        // The first and last tab labels pin the tab set a guest gets.
        assertEquals("监护", ((android.widget.TextView) tabs.getChildAt(tabs.getChildCount() - 1)).getText().toString());

        // A list without an id takes the path of an interest with no modules.
        goToPage(index, "{\"action\":{\"action\":12,\"title\":\"游记\"}}");
        Intent module = shadowOf(index).getNextStartedActivity();
        assertEquals(ModulePageActivity.class.getName(), module.getComponent().getClassName());
        // With no id in the action, module_id is still present and is 0; the default of -1 makes a
        // missing extra fail this check.
        assertEquals(0, module.getLongExtra("module_id", -1));

        goToPage(index, "{\"action\":{\"action\":7}}");
        Intent restart = shadowOf(index).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), restart.getComponent().getClassName());
        // Action 7 for a guest restarts the launcher with FLAG_ACTIVITY_CLEAR_TASK. The flag is
        // tested with a bit mask because other flags may also be set.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
