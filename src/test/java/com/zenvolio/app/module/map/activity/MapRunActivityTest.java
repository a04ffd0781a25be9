/*
 * Checks the track recorder screen together with LocationService. setUp signs in and grants
 * location and storage permissions. It also enables GPS, clears any saved recording in the local
 * database, and opens the screen with the service bound. Simulated locations go through the shadow
 * LocationManager, and each is awaited until the service's GPS helper holds it. The tests cover
 * saving a track with its points, resuming a kept recording after reopening, and discarding a
 * short track. They also cover drawing an imported track with its remark marker, opening the
 * rescue under way, and leaving before the service connects.
 */
package com.zenvolio.app.module.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.MapView;
import com.zenvolio.app.R;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.map.service.LocationService;
import com.zenvolio.app.module.rescue.activity.PathListActivity;
import com.zenvolio.app.module.rescue.activity.RescueTaskActivity;
import com.zenvolio.app.module.rescue.bean.TrackBean;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.database.handler.DBCycHistoryManager;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The track recorder from its start, with fixes fed to the device's location manager and the
 * replies held by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRunActivityTest {

    @Rule
    public Backend backend = new Backend();

    private LocationManager locationManager;
    /**
     * open() replaces both service and activity, and the resume test calls it a second time.
     */
    private LocationService service;
    private MapRunActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.setAccessToken("tok");
        UserRole role = new UserRole();
        // Role id 5 becomes the prefix of the trackId sent on save, as in 5_ followed by the file
        // name.
        role.setId(5);
        role.setInterestId(100);
        AppApplication.setCurrentUserRole(role, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The simulated locations use GPS_PROVIDER, so that provider is turned on here.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The local database outlives a test: no recording is left from another.
        DBCycHistoryManager.getInstance().delHistory();
        open();
    }

    /** Starts the location service and the recorder, as opening the app does. */
    private void open() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by hand and registered as the binder for its component. The
        // activity's bindService then connects to this very instance, and the test can read its
        // GPS helper.
        service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                service.onBind(null));
        activity = Robolectric.buildActivity(MapRunActivity.class).setup().get();
        // Idling delivers the service connection that bindService queued during setup.
        ShadowLooper.idleMainLooper();
    }

    private BaiduMap map() {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    /**
     * Collects the map's overlays of one class, in the order the map lists them: Polyline for
     * drawn segments, Marker for points.
     */
    private <T extends Overlay> List<T> onMap(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Overlay overlay : map().getOverlays()) {
            if (type.isInstance(overlay)) {
                found.add(type.cast(overlay));
            }
        }
        return found;
    }

    /** A fix a second after the last (the client asks for one a second). */
    private void fix(double lat, double lng) {
        // The main looper moves on one second first, so the elapsed-realtime stamp read below is
        // one second later than the previous location's.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        // The latitude is compared exactly, so this relies on the helper keeping the value as
        // given.
        Backend.await(() -> service.getmGpsUtils().getmLocation() != null
                && service.getmGpsUtils().getmLocation().latitude == lat);
    }

    /** Opens the start menu, takes the automatic track, and waits for the recording to start. */
    private void startAutoTrack() {
        // The start button opens a menu and select_auto_path picks the automatic track. The 600 ms
        // idle lets the delayed start run before isStart is checked.
        activity.findViewById(R.id.start_btn).performClick();
        activity.findViewById(R.id.select_auto_path).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(service.getmGpsUtils().isStart());
    }

    @Test
    public void recordingDrawsTheTrackAndSavingSendsItsDistanceAndPoints() {
        startAutoTrack();
        // Four points 0.0004 degrees of latitude apart are each about 44.5 m from the next (0.0004
        // × about 111.2 km per degree). Three steps make about 133 m, hence the check for over 130
        // and the distance sent as 133.
        for (int i = 0; i < 4; i++) {
            fix(22.5400 + i * 0.0004, 113.9300);
        }
        // Three lines for four points agrees with one line per segment, with one marker per point.
        assertEquals(3, onMap(Polyline.class).size());
        assertEquals(4, onMap(Marker.class).size());
        assertTrue(service.getmGpsUtils().getTotalDis() > 130);

        // Pressing start again while recording over 100 m opens the save dialog; the short-track
        // test shows the other branch.
        activity.findViewById(R.id.start_btn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.save_path_name_et)).setText("湖边");
        // Choosing public is what is sent as secrecyType 1.
        dialog.findViewById(R.id.save_path_public).performClick();
        dialog.findViewById(R.id.save_path_right_btn).performClick();
        Backend.await(activity::isFinishing);

        BackendStandIn.Request request = backend.server.requests("/v1/track/add").get(0);
        assertEquals("133", request.params.get("distance"));
        assertEquals("4", request.params.get("spotCount"));
        assertEquals("1", request.params.get("secrecyType"));
        assertEquals("湖边", request.params.get("title"));
        assertEquals("5_" + service.getmGpsUtils().getFileName(), request.params.get("trackId"));
        // Points are joined by | with one entry per point. The last one starts with its index 3
        // and then its latitude, the same index,lat,lng layout as the imported track's content.
        String[] points = request.params.get("content").split("\\|");
        assertEquals(4, points.length);
        assertTrue(points[3].startsWith("3,22.5"));
    }

    @Test
    public void aRecordingTakenUpAfterTheAppWasClosedLeavesTheClosedTimeOut() throws Exception {
        startAutoTrack();
        fix(22.5400, 113.9300);
        fix(22.5404, 113.9300);
        long recorded = service.getmGpsUtils().getCyclingTime();

        // The app is closed for a while (the recorder reads the wall clock), then opened again:
        // the kept recording goes on.
        Thread.sleep(3000);
        // setUp cleared the database only once, so the recording kept by the first open is still
        // there for this second service and activity.
        open();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(service.getmGpsUtils().isStart());

        // The three seconds spent closed are not added: the time read after reopening stays within
        // 1 of what was recorded.
        assertEquals(recorded, service.getmGpsUtils().getCyclingTime(), 1);
    }

    @Test
    public void stoppingUnder100MetresDiscardsTheTrack() {
        startAutoTrack();
        // Two points about 44 m apart keep the track under 100 m.
        fix(22.5400, 113.9300);
        fix(22.5404, 113.9300);
        File file = service.getmGpsUtils().getFile();
        assertTrue(file.isFile());

        // Stopping a short track finishes the activity at once with no dialog. It deletes the file
        // and the history and sends nothing.
        activity.findViewById(R.id.start_btn).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(file.exists());
        assertNull(DBCycHistoryManager.getInstance().getHistory());
        assertTrue(backend.server.requests("/v1/track/add").isEmpty());
    }

    @Test
    public void anImportedTrackIsDrawnWithItsRemarkedMarker() throws Exception {
        // The imported track has three points, and the remark list marks index 1, the second
        // point.
        backend.server.put("/v1/track/get", "{\"success\":true,\"data\":{\"trackId\":\"9_t\","
                + "\"content\":\"0,22.54,113.93,0|1,22.5404,113.93,0|2,22.5408,113.93,0\"}}");
        backend.server.put("/v1/track/remark/list",
                "{\"success\":true,\"data\":[{\"index\":\"1\",\"type\":1,\"content\":\"好风景\"}]}");
        activity.findViewById(R.id.addPath).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PathListActivity.class.getName(), pick.getComponent().getClassName());
        TrackBean track = new Gson().fromJson("{\"trackId\":\"9_t\"}", TrackBean.class);
        // The picked track comes back under obj, and only its trackId is set; that id is what the
        // get request sends.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("obj", track));

        // Three points draw two lines and the one remark draws one marker, placed at point 1 with
        // latitude 22.5404.
        Backend.await(() -> onMap(Polyline.class).size() == 2 && onMap(Marker.class).size() == 1);
        assertEquals("9_t", backend.server.requests("/v1/track/get").get(0).params.get("trackId"));
        assertEquals(22.5404, onMap(Marker.class).get(0).getPosition().latitude, 1e-9);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addMaker).getVisibility());
    }

    @Test
    public void theRescueMenuOpensTheRescueUnderWay() throws Exception {
        // The rescue under way is id 7, which must reach RescueTaskActivity as its id extra.
        backend.server.put("/v1/rescue/last/get", "{\"success\":true,\"data\":{\"id\":7}}");
        activity.findViewById(R.id.appbar_right_text).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View rescue = menu.getContentView().findViewById(R.id.rescueFl);
        assertEquals(View.VISIBLE, rescue.getVisibility());
        rescue.performClick();

        // The activity starts only after the rescue reply, so the test waits by peeking, which
        // leaves the intent in place.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RescueTaskActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getLongExtra("id", 0));
    }

    @Test
    public void backBeforeTheServiceConnectsLeaves() {
        // Only create() runs, so the activity is never started or bound to the service, and back
        // must still finish it.
        MapRunActivity early = Robolectric.buildActivity(MapRunActivity.class).create().get();
        early.onBackPressed();
        assertTrue(early.isFinishing());
    }
}
