/*
 * Drives the app's share sheet on an H5Activity host and checks what its items do. card builds a
 * CommonCard from a type and a click JSON, and tap finds a sheet item by its label in the latest
 * dialog and clicks it. The tests cover four behaviours: the share address derived for each card
 * kind, the address captured when an H5 page with sharing enabled opens the sheet, the delete
 * item's server call and activity result, and the failure reported when WeChat is absent.
 */
package com.zenvolio.app.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.module.shopping.activity.GoodsDetailActivity;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.H5Activity;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.share.BaseShareDialog;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.zenvolio.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Rule
    public Backend backend = new Backend();

    private UserRole role;
    private H5Activity host;

    @Before
    public void setUp() {
        BaseApplication.setAccessToken("tok");
        // Role 21 of user 3 in interest 1. These ids reappear as rid and iid in the expected
        // addresses and request parameters.
        role = new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1}", UserRole.class);
        BaseApplication.setCurrentUserRole(role, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("url", Url.COMMON_HEAD_URL_H5 + "/app/page");
        host = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    private static CommonCard card(int type, String click) {
        CommonCard card = new CommonCard();
        card.setCardType(type);
        card.setCardTitle("标题");
        card.setCardClick(click);
        return card;
    }

    /** Taps the sheet's item with the label. */
    private static void tap(String label) {
        // Each grid child is a ViewGroup whose second child is the label TextView. A label that
        // matches nothing fails the test with an AssertionError instead of passing silently.
        ViewGroup grid = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.equals(((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    public void eachCardKindSharesTheUrlItsTypeDefines() {
        // The test expects createRidSecret to give the same value here as inside the dialog,
        // URL-encoded as it appears in the shared address.
        String secret = BaseUtils.urlEncode(BaseShareDialog.createRidSecret());
        String page = Url.COMMON_HEAD_URL_H5 + "/app/topic/9";
        List<Object[]> cases = new ArrayList<>();
        // aid 2 shares the page in p directly and appends distrKey form-encoded, so "k 1" becomes
        // k+1.
        cases.add(new Object[]{card(0, "{\"aid\":2,\"p\":\"" + page + "\",\"distrKey\":\"k 1\"}"),
                page + "?distrKey=k+1"});
        // Type 9 builds an event detail address for id 7, with ridSecret, shopId and fromType
        // appended in that order.
        cases.add(new Object[]{card(9, "{\"id\":7,\"shopId\":3,\"fromType\":1}"),
                EventInfoActivity.ACT_URL_HEAD + "1/detail/7?ridSecret=" + secret + "&shopId=3&fromType=1"});
        // For aid 57 the p field is itself JSON; its id 5 is appended to the trip detail share
        // address.
        cases.add(new Object[]{card(0, "{\"aid\":57,\"p\":\"{\\\"id\\\":5}\"}"),
                com.zenvolio.core.config.Url.H5_SHARE_TRIP_DETAIL + "5"});
        // Goods cards reuse GoodsDetailActivity's share address for g9 and append ridSecret, a
        // lower-case shopid of 4 and fromType=0.
        cases.add(new Object[]{card(0, "{\"aid\":26,\"p\":\"{\\\"goodsId\\\":\\\"g9\\\",\\\"shopId\\\":4}\"}"),
                GoodsDetailActivity.getShareUrl("g9", role) + "?ridSecret=" + secret + "&shopid=4&fromType=0"});
        // aid 68 points at the live-detail page and carries the id and iid taken from p.
        cases.add(new Object[]{card(0, "{\"aid\":68,\"p\":\"{\\\"id\\\":8,\\\"iid\\\":1}\",\"distrKey\":\"\"}"),
                "https://m.zenvolio.example/app/pay/liveDetail?id=8&iid=1"});
        // Type 2001 builds the store invite address from iid 1 and rid 21 in the click JSON.
        cases.add(new Object[]{card(2001, "{\"iid\":1,\"rid\":21}"),
                Url.COMMON_HEAD_URL_H5 + "/app/store/1/invite?rid=21"});

        for (Object[] c : cases) {
            // Image items stay visible so that 多图分享 can be tapped; that item starts an activity
            // whose url extra is the share address under test.
            new ShareDialog().show(host, (CommonCard) c[0], null, false, true);
            tap("多图分享");
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(c[1], started.getStringExtra("url"));
        }
    }

    @Test
    public void h5PageWithShareSharesThePageShown() {
        String page = Url.COMMON_HEAD_URL_H5 + "/app/topic/9";
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("url", page).putExtra("isShare", true)).setup().get();
        // Set before the click so the manager builds a SheetSeen, letting the test read the
        // address that the page's share button produced.
        ShareDialogManager.setShareDialogClass(SheetSeen.class);
        h5.findViewById(R.id.appbar_right_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(page, SheetSeen.url);
    }

    /** The app's sheet, keeping the address it shares. */
    public static class SheetSeen extends ShareDialog {
        /**
         * Static because the manager creates the sheet from its class, so the test never holds a
         * reference to the instance.
         */
        static String url;

        @Override
        public void show(SuperActivity activity, CommonCard card, WeiXinShareListener listener,
                         boolean hideImageItems, boolean hideManageItems) {
            super.show(activity, card, listener, hideImageItems, hideManageItems);
            // Copied after super.show returns, once the sheet has set shareUrl.
            url = shareUrl;
        }
    }

    @Test
    public void deleteItemCallsItsEndpointAndClosesTheHost() {
        // The trip card with id 5 is shown through the manager's sheet, which offers the 删除 item.
        ShareDialogManager.getShareDialog().show(host, card(0, "{\"aid\":57,\"p\":\"{\\\"id\\\":5}\"}"), true, false);
        tap("删除");
        // Deletion runs asynchronously; the host finishing signals that the request has been sent
        // and the result set.
        Backend.await(host::isFinishing);

        BackendStandIn.Request request = backend.server.requests("/v1/trip/delete").get(0);
        // id comes from the card's nested p, while iid and rid come from the logged-in role.
        assertEquals("5", request.params.get("id"));
        assertEquals("1", request.params.get("iid"));
        assertEquals("21", request.params.get("rid"));
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingWithWeixinAbsentReportsFailureToTheListener() {
        // A one-element array lets the anonymous listener record its outcome, because locals
        // captured by an inner class must be effectively final.
        final String[] outcome = {null};
        new ShareDialog().show(host, card(9, "{\"id\":7}"), new BaseShareDialog.WeiXinShareListener() {
            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onFailure() {
                outcome[0] = "failure";
            }
        }, true, true);
        // No WeChat app is present in the Robolectric environment, so this tap is expected to call
        // onFailure, show the is_no_weixin toast and dismiss the sheet.
        tap("微信好友");

        assertEquals("failure", outcome[0]);
        assertEquals(host.getString(R.string.is_no_weixin), ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
