/*
 * Checks, under Robolectric, that following a circle from CircleDetailDialog switches the session
 * to the user's role in that circle. setUp stores two roles and leaves interest 100 current.
 * follow builds the dialog on an SosActivity host, shows it and clicks its follow button. The
 * first test then expects four things: the switch, a start of IndexActivity, a contacts-update
 * broadcast, and the friend list fetched for role 22 and saved to the contact table. The second
 * test expects nothing to change when the user holds no role in the circle.
 */
package com.zenvolio.app.module.trip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.app.R;
import com.zenvolio.app.activity.IndexActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.outdoors.activity.SosActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.database.AppDatabase;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CircleDetailDialogTest {

    @Rule
    public Backend backend = new Backend();

    private SosActivity host;

    /**
     * Builds a role with just an id and an interest id; every other field keeps its default.
     */
    private static UserRole role(long id, long iid) {
        UserRole role = new UserRole();
        role.setId(id);
        role.setInterestId(iid);
        return role;
    }

    @Before
    public void setUp() {
        BaseApplication.setAccessToken("tok");
        // Role 22 is kept for interest 200 so the follow can switch to it. The later call leaves
        // interest 100 current, and the second test asserts that this stays unchanged.
        AppApplication.setCurrentUserRole(role(22, 200), true);
        AppApplication.setCurrentUserRole(role(11, 100), false);
        host = Robolectric.buildActivity(SosActivity.class).setup().get();
    }

    private void follow(String interestId) {
        CircleDetailDialog dialog = new CircleDetailDialog(host, "山野", "徒步的人", "", interestId);
        dialog.show();
        dialog.findViewById(R.id.tvFollow).performClick();
    }

    @Test
    public void followSwitchesToTheCirclesRoleAndLoadsItsFriends() throws Exception {
        // The entry without a role (addTime 7) is skipped; the others are stored.
        backend.server.put("/v1/friendships/all", "{\"success\":true,\"friends\":[{\"addTime\":5,"
                + "\"role\":{\"id\":33,\"nickname\":\"alice\",\"interestId\":200}},{\"addTime\":7},{\"addTime\":6,"
                + "\"role\":{\"id\":34,\"nickname\":\"张三\",\"interestId\":200}}]}");
        // The receiver is registered before follow runs so that a broadcast sent during or after
        // the click is caught. The AtomicReference carries the intent out of the anonymous
        // receiver.
        AtomicReference<Intent> updated = new AtomicReference<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updated.set(intent);
            }
        }, new IntentFilter("com.zenvolio.app.contactsupdate"));

        follow("200");

        assertEquals(200, BaseApplication.getCurrentIid());
        assertEquals(IndexActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Friend loading finishes outside the click's call stack, so the test polls for the
        // broadcast before checking the request and the database.
        Backend.await(() -> updated.get() != null);
        assertEquals(200, updated.get().getLongExtra("intrest_id", 0));
        // The request carries role 22, the user's role in the target circle, not the previously
        // current role 11.
        assertEquals("22", backend.server.requests("/v1/friendships/all").get(0).params.get("rid"));
        // Rows are sorted by title, so alice's A row comes before the Z row for the Chinese
        // nickname. The entry without a role adds no row between them.
        try (Cursor c = AppDatabase.get().rawQuery("SELECT nickename, title FROM contact WHERE my_role_id = 22 ORDER BY title", null)) {
            c.moveToFirst();
            assertEquals("alice", c.getString(0));
            assertEquals("A", c.getString(1));
            c.moveToNext();
            assertEquals("张三", c.getString(0));
            assertEquals("Z", c.getString(1));
        }
    }

    @Test
    public void withoutARoleInTheCircleNothingSwitches() {
        // The user has no role for interest 300, so the click must leave interest 100 current and
        // start no activity.
        follow("300");

        assertEquals(100, BaseApplication.getCurrentIid());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
