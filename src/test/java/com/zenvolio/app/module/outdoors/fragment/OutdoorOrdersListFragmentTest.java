package com.zenvolio.app.module.outdoors.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.R;
import com.zenvolio.app.module.outdoors.activity.OutdoorOrderPageActivity;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * "My orders" as the profile grid opens it: all orders (status -1) of the current role, their
 * buttons by status, cancel, delete and pay.
 */
@RunWith(RobolectricTestRunner.class)
public class OutdoorOrdersListFragmentTest {

    /**
     * Server paths for the list and status-update requests. Replies are registered under these
     * keys, and the requests sent to them are read back by the same keys.
     */
    private static final String LIST = "/v1/order/list";
    private static final String UPDATE = "/v1/order/update/status";

    /**
     * JUnit rule whose server field holds the canned replies and records every request the screen
     * sends.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * The plain ListView wrapped by the pull-to-refresh widget. setUp sets it, and it is read by
     * every helper below.
     */
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The token and role must exist before the activity is built. The role's interestId 1 and
        // id 21 are the iid and rid that the first test expects.
        BaseApplication.setAccessToken("tok");
        BaseApplication.setCurrentUserRole(new Gson().fromJson("{\"id\":21,\"uid\":3,\"interestId\":1}", UserRole.class), true);
        // Three orders: id 1 with status 1 and price 99.5, id 2 with status 3 and price 0, and id
        // 3 with status 12. Order 3 also carries a key and an ems value that is itself a JSON
        // object encoded as a string.
        backend.server.put(LIST, "{\"success\":true,\"t\":["
                + "{\"id\":1,\"orderType\":3,\"status\":1,\"statusName\":\"待付款\",\"title\":\"徒步\",\"totalPrice\":99.5},"
                + "{\"id\":2,\"orderType\":5,\"status\":3,\"statusName\":\"已取消\",\"title\":\"会员\",\"totalPrice\":0},"
                + "{\"id\":3,\"orderType\":3,\"status\":12,\"statusName\":\"已完成\",\"title\":\"露营\",\"totalPrice\":10,"
                + "\"key\":\"a7\",\"ems\":\"{\\\"company\\\":\\\"SF\\\",\\\"number\\\":\\\"1\\\"}\"}]}");
        OutdoorOrderPageActivity page = Robolectric.buildActivity(OutdoorOrderPageActivity.class).setup().get();
        list = ((PullToRefreshListView) page.findViewById(R.id.list_view)).getRefreshableView();
        // The list loads asynchronously, so setup waits until the adapter exists and holds exactly
        // the three order rows.
        Backend.await(() -> list.getAdapter() != null && rows() == 3);
    }

    /**
     * The adapter of a ListView with headers or footers counts those views too. For example, one
     * loading footer gives a count of 4 for three orders, so both kinds are subtracted.
     */
    private int rows() {
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Shifts index i past the header views, so i = 0 is the first order. A non-null convertView
     * exercises the adapter's recycling path.
     */
    private View row(int i, View convertView) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, convertView, list);
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void listShowsTheOrdersWithTheirButtonsByStatus() throws Exception {
        // The first recorded list request is the one sent on start. It asks for status -1, meaning
        // every status, from page 1.
        BackendStandIn.Request request = backend.server.requests(LIST).get(0);
        assertEquals("1", request.params.get("iid"));
        assertEquals("21", request.params.get("rid"));
        assertEquals("-1", request.params.get("status"));
        assertEquals("1", request.params.get("pageNumber"));

        // Order 1 (status 1): a price of 99.5 is shown as "¥99.5", and the second button carries
        // the pay label.
        View unpaid = row(0, null);
        assertEquals("徒步", text(unpaid, R.id.tv_title).getText().toString());
        assertEquals("¥99.5", text(unpaid, R.id.tv_price).getText().toString());
        assertEquals("付款", text(unpaid, R.id.tv_order_button2).getText().toString());
        // Order 2 (status 3): a zero totalPrice shows a text label instead of "¥0". Only the first
        // button is visible.
        View cancelled = row(1, null);
        assertEquals("免费", text(cancelled, R.id.tv_price).getText().toString());
        assertEquals("删除订单", text(cancelled, R.id.tv_order_button1).getText().toString());
        assertEquals(View.GONE, text(cancelled, R.id.tv_order_button2).getVisibility());
        // Order 3 (status 12) hides the first button and shows the ems view, because the reply
        // carried an ems value.
        View finished = row(2, null);
        assertEquals(View.GONE, text(finished, R.id.tv_order_button1).getVisibility());
        assertEquals("添加评论", text(finished, R.id.tv_order_button2).getText().toString());
        assertEquals(View.VISIBLE, text(finished, R.id.tv_order_ems).getVisibility());

        // A cancelled order's row recycled for an unpaid one reads as cancel, as its tap does.
        assertEquals("取消订单", text(row(0, cancelled), R.id.tv_order_button1).getText().toString());
        // The loading footer is no row to open.
        assertFalse(list.getAdapter().isEnabled(list.getAdapter().getCount() - 1));
    }

    @Test
    public void cancelAndDeleteSendTheStatusAndTakeTheRowOut() throws Exception {
        // The first button of order 1 cancels it, and its row leaves the list. Order 2 then
        // becomes row 0, so the next click of the same button deletes it.
        text(row(0, null), R.id.tv_order_button1).performClick();
        Backend.await(() -> rows() == 2);
        text(row(0, null), R.id.tv_order_button1).performClick();
        Backend.await(() -> rows() == 1);

        // The update requests are recorded in order: the cancel sends status 3 for order 1, then
        // the delete sends status 6 for order 2.
        assertEquals("1", backend.server.requests(UPDATE).get(0).params.get("orderId"));
        assertEquals("3", backend.server.requests(UPDATE).get(0).params.get("status"));
        assertEquals("2", backend.server.requests(UPDATE).get(1).params.get("orderId"));
        assertEquals("6", backend.server.requests(UPDATE).get(1).params.get("status"));
        // Only order 3 is left, now at row 0.
        assertEquals("露营", text(row(0, null), R.id.tv_title).getText().toString());
    }

    @Test
    public void alipayAttemptEndsUnpaidAndTheRowStaysUnpaid() throws Exception {
        // Registers a create reply holding a signed order string for this test alone. The attempt
        // ends with the toast the test waits for, not with a paid order.
        backend.server.put("/api/order.alipay.create", "{\"success\":true,\"ret\":\"app_id=1&biz_content=x&sign=s\"}");
        // The second button of the unpaid row opens a payment dialog, and pay_ali chooses the
        // Alipay option in it.
        text(row(0, null), R.id.tv_order_button2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_ali).performClick();
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        // The create request carries the order id as gid and the channel. No status update is
        // sent, and row 0 keeps its pay label.
        BackendStandIn.Request create = backend.server.requests("/api/order.alipay.create").get(0);
        assertEquals("1", create.params.get("gid"));
        assertEquals("activity", create.params.get("channel"));
        assertTrue(backend.server.requests(UPDATE).isEmpty());
        assertEquals("付款", text(row(0, null), R.id.tv_order_button2).getText().toString());
    }

    @Test
    public void anEmptyReplyLeavesAnEmptyList() throws Exception {
        // A successful reply with no t array must give an empty list, not keep the old rows.
        backend.server.put(LIST, "{\"success\":true}");
        // The page's first fragment is the orders list. Its onRefresh is called directly, with the
        // null argument the test passes.
        OutdoorOrdersListFragment fragment = (OutdoorOrdersListFragment) ((OutdoorOrderPageActivity) list.getContext())
                .getSupportFragmentManager().getFragments().get(0);
        fragment.onRefresh(null);
        // Waiting for both the second request and zero rows keeps the three rows from the start
        // from satisfying the check.
        Backend.await(() -> backend.server.requests(LIST).size() == 2 && rows() == 0);
    }
}
