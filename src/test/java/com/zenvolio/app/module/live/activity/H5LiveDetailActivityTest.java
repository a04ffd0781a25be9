/*
 * Checks the live detail page, a web page bridged to native code. A live with viewStatus 1 asks
 * for a password, and only one the server confirms opens LiveContentListActivity. The share
 * sheet's delete action removes the live after a confirm and ends with RESULT_OK. Each test first
 * sends getH5Info, so the activity holds the live's data before the page calls enterLiveFeed or
 * shareLiveFeed.
 */
package com.zenvolio.app.module.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvolio.app.R;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.jsbridge.BridgeWebView;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Pages;
import com.zenvolio.testing.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5LiveDetailActivityTest {

    @Rule
    public Backend backend = new Backend();

    private H5LiveDetailActivity activity;
    /**
     * Shadow of the activity's web view; Pages.call injects bridge calls through it.
     */
    private ShadowWebView page;

    @Before
    public void setUp() {
        UserRole role = new UserRole();
        role.setId(21);
        role.setInterestId(1);
        BaseApplication.setCurrentUserRole(role, true);
        // The role is set before newIntent. The expected address carries id=8 from this intent and
        // iid=1, which agrees with the role's interestId.
        Intent intent = H5LiveDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 8);
        activity = Robolectric.buildActivity(H5LiveDetailActivity.class, intent).setup().get();
        page = shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /**
     * Sends getH5Info with a liveInfo object for live 8 and no callback id. subjects is passed as
     * a JSON string, and viewStatus is 1 in the password test and 0 in the delete test.
     */
    private void liveInfo(int viewStatus) throws Exception {
        Pages.call(page, "getH5Info", new JSONObject().put("liveInfo", new JSONObject()
                .put("id", 8).put("title", "LIVE").put("viewStatus", viewStatus).put("fee", 0).put("subjects", "{}")).toString(), null);
    }

    @Test
    public void passwordLiveAsksForThePasswordAndEntersOnACorrectOne() throws Exception {
        assertEquals("https://m.zenvolio.example/app/pay/liveDetail?id=8&iid=1", page.getLastLoadedUrl());
        String verify = Url.VERIFY_LIVE_PASSWORD.substring(Url.SERVER.length());
        // The first verify reply has t false, which should bring the wrong-password toast and
        // start nothing.
        backend.server.put(verify, "{\"success\":true,\"t\":false}");
        liveInfo(1);
        // With viewStatus 1 this call opens the password dialog, whose title enterPassword checks.
        Pages.call(page, "enterLiveFeed", "", null);
        enterPassword("111111");
        Backend.await(() -> backend.server.requests(verify).size() == 1);
        Backend.await(() -> "密码不正确，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        backend.server.put(verify, "{\"success\":true,\"t\":true}");
        enterPassword("123456");
        // Only the second request is read, and it carries the typed password and liveId 8.
        Backend.await(() -> backend.server.requests(verify).size() == 2);
        BackendStandIn.Request request = backend.server.requests(verify).get(1);
        assertEquals("123456", request.params.get("password"));
        assertEquals("8", request.params.get("liveId"));
        // The start follows the server reply, so the test waits with peekNextStartedActivity,
        // which leaves the intent in place for the get below.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent entered = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveContentListActivity.class.getName(), entered.getComponent().getClassName());
        assertEquals(8L, entered.getLongExtra("id", 0));
    }

    @Test
    public void shareSheetDeleteRemovesTheLiveAfterTheConfirm() throws Exception {
        liveInfo(0);
        Pages.call(page, "shareLiveFeed", "", null);
        ViewGroup grid = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        // Each share item's label is its child at index 1, and the item whose label reads 删除 is
        // the one clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("删除".equals(((TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getText().toString())) {
                grid.getChildAt(i).performClick();
            }
        }
        Screens.tap(ShadowDialog.getLatestDialog(), "确定");
        Backend.await(activity::isFinishing);
        // LIVE_DEL comes from the app's Url class but is cut by core's Url.SERVER length, so both
        // must start with the same server prefix.
        String del = com.zenvolio.app.config.Url.LIVE_DEL.substring(Url.SERVER.length());
        assertEquals("8", backend.server.requests(del).get(0).params.get("id"));
        // RESULT_OK is set by the time the activity finishes, telling the caller the live is gone.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /**
     * Always works on the latest dialog, so the second call relies on the password dialog being
     * the latest one again after the wrong-password toast.
     */
    private static void enterPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("进入密码", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        ((EditText) dialog.findViewById(R.id.dialog_input_et)).setText(password);
        dialog.findViewById(R.id.dialog_right_btn).performClick();
    }
}
