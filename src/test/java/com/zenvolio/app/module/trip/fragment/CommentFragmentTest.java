/*
 * Opens TripDetailActivity for trip 42 and checks its comment list from request to click. The
 * comment request must be built from the trip id and the current role's interest. The single
 * returned comment must show name, date and text in separate views, and tapping its avatar must
 * open that author's profile.
 */
package com.zenvolio.app.module.trip.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.contacts.activity.PersonalProfileActivity;
import com.zenvolio.app.module.trip.activity.TripDetailActivity;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void theTripsCommentsShowNameAndDateApartAndOpenTheAuthor() throws Exception {
        BaseApplication.setAccessToken("tok");
        UserRole role = new UserRole();
        role.setId(5);
        role.setInterestId(100);
        AppApplication.setCurrentUserRole(role, true);
        // Fixed epoch milliseconds. The expected date is formatted from the same value in the
        // JVM's default time zone, so the check holds in any zone.
        long ctime = 1700000000000L;
        backend.server.put("/v1/component/comment/get", "{\"success\":true,\"comments\":[{\"roleId\":9,"
                + "\"nickName\":\"山海\",\"comment\":\"风景真好\",\"ctime\":" + ctime + "}]}");
        // The trip id travels as a long extra under the fragment's own key.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TripDetailActivity.class)
                .putExtra(CommentFragment.TRIP_ID, 42L);
        TripDetailActivity activity = Robolectric.buildActivity(TripDetailActivity.class, start).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.listView);
        // Comments load asynchronously, so the test waits for the one-row adapter before reading
        // the recorded request.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        BackendStandIn.Request request = backend.server.requests("/v1/component/comment/get").get(0);
        // keyPoint is the trip id with a trip_ prefix, and iid comes from the current role's
        // interest 100.
        assertEquals("trip_42", request.params.get("keyPoint"));
        assertEquals("100", request.params.get("iid"));
        // Passing no recycled view makes getView inflate a fresh row, so its fields can be read
        // without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("山海", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(ctime),
                ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
        assertEquals("风景真好", ((TextView) row.findViewById(R.id.tvComment)).getText().toString());

        row.findViewById(R.id.ivAvatar).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalProfileActivity.class.getName(), opened.getComponent().getClassName());
        // The profile opened is for the comment author's role 9, not the viewer's role 5.
        assertEquals(9, opened.getLongExtra("role_id", 0));
    }
}
