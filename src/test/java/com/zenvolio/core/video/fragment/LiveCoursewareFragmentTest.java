/*
 * Loads an album in LiveCoursewareFragment and checks that it is reported to the live PPT address
 * at index 0, carrying the room number. The fragment is attached to a SuperActivity host, and the
 * picture-list reply is registered before the load. The test then waits for the report request to
 * arrive.
 */
package com.zenvolio.core.video.fragment;

import static org.junit.Assert.assertEquals;

import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveCoursewareFragmentTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void anchorSwitchingAlbumsReportsTheNewAlbumAtItsFirstPage() throws Exception {
        UserRole role = new UserRole();
        role.setId(21);
        role.setInterestId(1);
        BaseApplication.setCurrentUserRole(role, true);
        // Backend paths are the Url constants with the Url.SERVER prefix cut off.
        backend.server.put(Url.COURSEWARE_PICTURE_LIST.substring(Url.SERVER.length()), "{\"success\":true,\"t\":{\"content\":["
                + "{\"type\":1,\"url\":\"http://img.example/1.jpg\"},{\"type\":1,\"url\":\"http://img.example/2.jpg\"}]}}");
        SuperActivity host = Robolectric.buildActivity(SuperActivity.class).setup().get();
        LiveCoursewareFragment fragment = new LiveCoursewareFragment();
        // commitNow attaches the fragment at once, so its views exist before the setters and the
        // load run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The room number has to be set before loading, because the report carries it.
        fragment.setRoomNo("r1");
        fragment.setRecordSeconds(60);

        // The first argument, 5, is expected back as the report's pptId.
        fragment.loadPhotoAlbumData(5, 21);
        String report = Url.ALI_LIVE_UPDATE_PPT.substring(Url.SERVER.length());
        Backend.await(() -> !backend.server.requests(report).isEmpty());
        BackendStandIn.Request first = backend.server.requests(report).get(0);
        assertEquals("5", first.params.get("pptId"));
        assertEquals("0", first.params.get("pptIndex"));
        assertEquals("r1", first.params.get("roomNo"));
    }
}
