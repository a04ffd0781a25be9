/*
 * Writes a map description for map m1 into the app's files directory, then starts FMMapActivity
 * with the extras that name that map. The tests check three things: each person in the location
 * reply becomes an image marker on the group whose name matches their floor, destroying the screen
 * clears the markers, and tapping a floor in the floor list changes the focused and displayed
 * group. Each test waits on the map before asserting, because the map info and the markers arrive
 * asynchronously.
 */
package com.zenvolio.app.module.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetor.android.map.FMMap;
import com.norbetor.android.map.FMMapView;
import com.norbetor.android.map.marker.FMImageMarker;
import com.zenvolio.app.R;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.util.SharedPreferencesUtils;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FMMapActivityTest {

    /**
     * JUnit rule whose server holds the location reply and records the location request.
     */
    @Rule
    public Backend backend = new Backend();

    /** Opens map m1 (floors F1, F2, F3 as groups 1, 2, 3) as home action 43 does. */
    private ActivityController<FMMapActivity> open() throws Exception {
        // The map file has to exist before setup. Its name, m1, matches the MapId extra passed
        // below.
        File map = new File(RuntimeEnvironment.getApplication().getFilesDir(), "norbetor/m1.json");
        map.getParentFile().mkdirs();
        // Group ids 1, 2 and 3 are named F1, F2 and F3. The bounds 0..3000 on both axes contain
        // every coordinate used in these tests.
        Files.write(map.toPath(), ("{\"groups\":[{\"groupId\":1,\"groupName\":\"F1\"},{\"groupId\":2,\"groupName\":\"F2\"},"
                + "{\"groupId\":3,\"groupName\":\"F3\"}],\"minX\":0,\"maxX\":3000,\"minY\":0,\"maxY\":3000}")
                .getBytes(StandardCharsets.UTF_8));
        // storeId is put as a long, and titleName is the text the first test finds on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FMMapActivity.class)
                .putExtra("titleName", "防走失").putExtra("storeId", 8L).putExtra("MapId", "m1").putExtra("MapName", "t1");
        return Robolectric.buildActivity(FMMapActivity.class, intent).setup();
    }

    private static FMMap map(FMMapActivity activity) {
        return ((FMMapView) activity.findViewById(R.id.fmmap)).getFMMap();
    }

    @Test
    public void mapShowsOneMarkerPerPersonOfTheReplyOnTheirFloor() throws Exception {
        // The bound phone stored in shared preferences is the value the location request sends as
        // phone.
        SharedPreferencesUtils.put("account_bind_phone", "13800000000");
        // Two people are on F2 and one on F3. Floor names are matched against group names, so F2
        // lands on group 2 and F3 on group 3.
        backend.server.put("/v1/location/get", "{\"success\":true,\"data\":["
                + "{\"floor\":\"F2\",\"crox\":10.5,\"name\":\"甲\",\"croy\":20.5,\"deviceId\":\"1\"},"
                + "{\"floor\":\"F2\",\"crox\":30,\"name\":\"乙\",\"croy\":40,\"deviceId\":\"2\"},"
                + "{\"floor\":\"F3\",\"crox\":5,\"name\":\"丙\",\"croy\":6,\"deviceId\":\"3\"}]}");
        FMMapActivity activity = open().get();
        FMMap map = map(activity);
        // Waits until group 3 has its single marker before checking the other groups.
        Backend.await(() -> map.getImageMarkers(3).size() == 1);

        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("防走失"));
        BackendStandIn.Request request = backend.server.requests("/v1/location/get").get(0);
        assertEquals("1", request.params.get("iid"));
        assertEquals("13800000000", request.params.get("phone"));
        List<FMImageMarker> second = map.getImageMarkers(2);
        assertEquals(2, second.size());
        // Marker positions are crox and croy unchanged, for example 10.5 and 20.5 for the first F2
        // person. Markers keep the reply's order.
        assertEquals(10.5, second.get(0).getPosition().x, 0);
        assertEquals(20.5, second.get(0).getPosition().y, 0);
        assertEquals(40, second.get(1).getPosition().y, 0);
        assertEquals(5, map.getImageMarkers(3).get(0).getPosition().x, 0);
        // The first commit's two test people were on F1.
        assertEquals(0, map.getImageMarkers(1).size());
    }

    @Test
    public void closingTheScreenOtherThanByBackReleasesTheMap() throws Exception {
        // A single person on F1, so group 1 holds one marker before the screen closes.
        backend.server.put("/v1/location/get", "{\"success\":true,\"data\":["
                + "{\"floor\":\"F1\",\"crox\":1,\"name\":\"甲\",\"croy\":2,\"deviceId\":\"1\"}]}");
        ActivityController<FMMapActivity> screen = open();
        FMMap map = map(screen.get());
        Backend.await(() -> map.getImageMarkers(1).size() == 1);

        // The screen goes through pause, stop and destroy without a back press. Group 1 is empty
        // afterwards.
        screen.pause().stop().destroy();
        assertEquals(0, map.getImageMarkers(1).size());
    }

    @Test
    public void floorSwitchFocusesTheChosenGroup() throws Exception {
        FMMapActivity activity = open().get();
        FMMap map = map(activity);
        // Waits for the map info to load; at that point the focus is on group 1.
        Backend.await(() -> map.getFMMapInfo() != null);
        assertEquals(1, map.getFocusGroupId());

        // The floor list reads F3, F2, F1 from the top.
        Screens.find(activity.findViewById(R.id.fmmap), "F3").performClick();
        // Tapping F3 focuses group 3 and puts it first among the displayed group ids.
        assertEquals(3, map.getFocusGroupId());
        assertEquals(3, map.getDisplayGroupIds()[0]);
    }

}
