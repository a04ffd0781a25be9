/*
 * Runs the check-in trip screens under Robolectric: the joined list, the detail screen with its
 * map and check-in list, and the share card, plus AudioService on its own. All run against replies
 * the Backend rule's server holds for trip 7. setUp logs in role 5 and puts the trip, points and
 * check-in replies before any screen starts, and makes the map's bindService reach a real
 * AudioService. Location fixes are fed straight into each fragment's onLocationChanged. Results
 * are read from popups, dialogs, started Intents and recorded requests, with Backend.await
 * covering the asynchronous loads.
 */
package com.zenvolio.app.module.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.R;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.ai.activity.TripRoadActivity;
import com.zenvolio.app.module.ai.activity.TripRoadDetailActivity;
import com.zenvolio.app.module.ai.activity.TripShareActivity;
import com.zenvolio.app.module.ai.bean.TrackPoint;
import com.zenvolio.app.module.ai.fragment.MyTripRoadListFragment;
import com.zenvolio.app.module.ai.fragment.TripRoadCheckInFragment;
import com.zenvolio.app.module.ai.fragment.TripRoadMapFragment;
import com.zenvolio.app.module.ai.service.AudioService;
import com.zenvolio.backend.BackendStandIn;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.config.FileSaveDir;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.testing.Backend;
import com.zenvolio.testing.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.ArrayList;
import java.util.List;

/**
 * Check-in trips from their screens, against the backend stand-in holding a trip and its points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TripRoadTest {

    /** Trip 7: no "isOrder"; route vertices 1-3, check-in points 11 and 12, a toilet 31. */
    private static final String TRIP = "{\"success\":true,\"data\":{\"id\":7,\"title\":\"环湖线\",\"start\":\"东门\",\"end\":\"西门\",\"createTime\":1700000000000}}";
    /**
     * POINTS is a format string whose %d sets the checked field of point 12. The points call is
     * given 0 and the check-in list is given 1, so only the list sees point 12 as checked.
     */
    private static final String POINTS = "{\"success\":true,\"data\":["
            + "{\"id\":1,\"type\":0,\"lat\":30.00,\"lng\":120.00},{\"id\":2,\"type\":0,\"lat\":30.03,\"lng\":120.03},"
            + "{\"id\":3,\"type\":0,\"lat\":30.06,\"lng\":120.06},"
            + "{\"id\":11,\"type\":2,\"lat\":30.00,\"lng\":120.00,\"meters\":2000,\"ext\":\"{\\\"desc\\\":\\\"东门\\\"}\"},"
            + "{\"id\":12,\"type\":2,\"lat\":30.06,\"lng\":120.06,\"meters\":2000,\"checked\":%d,\"ext\":\"{\\\"desc\\\":\\\"西门\\\"}\"},"
            + "{\"id\":31,\"type\":3,\"lat\":30.03,\"lng\":120.03}]}";

    @Rule
    public Backend backend = new Backend();

    /**
     * The application whose shadow records popups, binds services and builds the test Intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        UserRole role = new UserRole();
        // Role id 5 is sent as rid in the check-in request, which the map test asserts.
        role.setId(5);
        role.setInterestId(BaseApplication.getCurrentIid());
        role.setNickname("行者");
        // The access token and current role are set before any screen starts, so every request is
        // made as this role.
        BaseApplication.setAccessToken("tok");
        BaseApplication.setCurrentUserRole(role, true);
        backend.server.put("/v1/tripRoad/get", TRIP);
        // The points reply for the map has point 12 unchecked (0); the check-in list reply below
        // has it checked (1).
        backend.server.put("/v1/tripRoad/points/get", String.format(POINTS, 0));
        backend.server.put("/v1/tripRoad/checkIn/list", String.format(POINTS, 1));
        // "all" comes before "checkInTime": both must reach the point.
        backend.server.put("/v1/tripRoad/checkIn", "{\"success\":true,\"t\":{\"all\":1,\"checkInTime\":1700000123000}}");
        // The map binds the audio service: bind to a real one.
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // Makes bindService to the AudioService component return this created service's binder, so
        // the map's binding reaches a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioService.class), service.onBind(new Intent()));
    }

    /**
     * Builds a fix at the given coordinates with error code 0, which the fragments receive as a
     * normal location update.
     */
    private static AMapLocation fix(double lat, double lng) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(0);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    private TripRoadDetailActivity startDetail() {
        // The detail screen takes the trip key as a String id and the trip as a long tripId; type
        // 3 is also the activities tab's type in the list test.
        Intent intent = new Intent(app, TripRoadDetailActivity.class).putExtra("id", "42")
                .putExtra("tripId", 7L).putExtra("title", "环湖线").putExtra("type", 3);
        return Robolectric.buildActivity(TripRoadDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns the first fragment of the type; get() throws, failing the test, when the activity
     * holds none.
     */
    private static <T> T fragment(TripRoadDetailActivity activity, Class<T> type) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** Taps the check-in button of the popup on screen and waits for the check-in call. */
    private BackendStandIn.Request checkInFromPopup() {
        // The popup must already be showing; the latest popup window is the card that was opened
        // last.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.checkin).performClick();
        // The check-in call is asynchronous, so the request list is polled until it is no longer
        // empty.
        Backend.await(() -> !backend.server.requests("/v1/tripRoad/checkIn").isEmpty());
        return backend.server.requests("/v1/tripRoad/checkIn").get(0);
    }

    @Test
    public void joinedTripsListAndOpenTheirDetail() throws Exception {
        // desc1 literally contains "-null". The detail Intent's desc is desc1 and desc2 joined by
        // a space, as the last assertion shows.
        backend.server.put("/v1/tripRoad/joinList", "{\"success\":true,\"data\":[{\"title\":\"环湖徒步\","
                + "\"desc1\":\"05-01 08:00-null\",\"desc2\":\"12人\",\"key\":\"42\",\"providerId\":\"9\",\"tripId\":7,\"totalPrice\":30.5}]}");
        TripRoadActivity activity = Robolectric.buildActivity(TripRoadActivity.class).setup().get();
        // Both list tabs load through joinList, so the wait also requires two recorded calls.
        Backend.await(() -> Screens.texts(activity.getWindow().getDecorView()).contains("05-01 08:00-")
                && backend.server.requests("/v1/tripRoad/joinList").size() == 2);
        // One tab of activities (3), one of matches (10).
        assertEquals(new HashSet<>(Arrays.asList("3", "10")), backend.server.requests("/v1/tripRoad/joinList")
                .stream().map(r -> r.params.get("type")).collect(Collectors.toSet()));

        // Fragment 0 is the activities tab, which the type-3 extra checked below confirms.
        MyTripRoadListFragment activities = (MyTripRoadListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((PullToRefreshListView) activities.getView().findViewById(R.id.listview)).getRefreshableView();
        // The position is offset by the header count so that the click lands on the first data
        // row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripRoadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", detail.getStringExtra("id"));
        assertEquals(7L, detail.getLongExtra("tripId", 0));
        assertEquals(3, detail.getIntExtra("type", 0));
        // The delta of 0 requires totalPrice to arrive exactly as 30.5.
        assertEquals(30.5, detail.getDoubleExtra("totalPrice", 0), 0);
        assertEquals("05-01 08:00-null 12人", detail.getStringExtra("desc"));
    }

    @Test
    public void mapMarksEveryPointAndChecksInTheOneReached() throws Exception {
        TripRoadDetailActivity activity = startDetail();
        TripRoadMapFragment map = fragment(activity, TripRoadMapFragment.class);
        // AMap reports no markers on a screen that is not drawn: read the map's own table.
        Field markers = TripRoadMapFragment.class.getDeclaredField("markerMap");
        // markerMap is private, so reflection opens it for reading.
        markers.setAccessible(true);
        // Only points 11, 12 and 31 get markers; route vertices 1 to 3 (type 0) get none.
        Backend.await(() -> ((Map<?, ?>) markers.get(map)).keySet().equals(new HashSet<>(Arrays.asList(11L, 12L, 31L))));

        // Standing at point 11: its check-in card opens by itself (the trip sets no order), and
        // the next fix in the same place leaves that card open.
        map.onLocationChanged(fix(30.00, 120.00));
        // The first fix at point 11's coordinates opens its card; it is kept so the next fix can
        // be compared with it.
        PopupWindow card = shadowOf(app).getLatestPopupWindow();
        map.onLocationChanged(fix(30.00, 120.00));
        // assertSame shows that the repeated fix did not replace or reopen the card.
        assertSame(card, shadowOf(app).getLatestPopupWindow());
        BackendStandIn.Request checkIn = checkInFromPopup();
        // The request names point 11, trip 7 and the logged-in role 5.
        assertEquals("11", checkIn.params.get("addrId"));
        assertEquals("7", checkIn.params.get("tripId"));
        assertEquals("5", checkIn.params.get("rid"));
    }

    @Test
    public void walkingIntoAnotherAreaSwitchesToItsGuide() throws Exception {
        // Two type 1 areas with audio, each with a 2000 meter radius, centred at the same
        // coordinates as the fixes sent below.
        backend.server.put("/v1/tripRoad/points/get", "{\"success\":true,\"data\":["
                + "{\"id\":21,\"type\":1,\"lat\":30.00,\"lng\":120.00,\"meters\":2000,\"audio\":\"http://guide.example/east.mp3\",\"ext\":\"{\\\"desc\\\":\\\"东区\\\"}\"},"
                + "{\"id\":22,\"type\":1,\"lat\":30.06,\"lng\":120.06,\"meters\":2000,\"audio\":\"http://guide.example/west.mp3\",\"ext\":\"{\\\"desc\\\":\\\"西区\\\"}\"}]}");
        List<DataSource> played = new ArrayList<>();
        // Records every data source handed to a player and reports a 60000 ms duration, so no clip
        // finishes during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        TripRoadMapFragment map = fragment(startDetail(), TripRoadMapFragment.class);
        Field markers = TripRoadMapFragment.class.getDeclaredField("markerMap");
        markers.setAccessible(true);
        // Two markers means both areas have loaded before any fix is sent.
        Backend.await(() -> ((Map<?, ?>) markers.get(map)).size() == 2);

        map.onLocationChanged(fix(30.00, 120.00));
        // Idling lets the first area's audio start before the fix in the second area arrives.
        shadowOf(Looper.getMainLooper()).idle();
        map.onLocationChanged(fix(30.06, 120.06));
        // A fix inside a different area asks through a dialog before switching.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("您已进入另一区域，是否切换至该区域的音频内容？"));
        // Confirming switches the guide; the idle that follows lets the new clip start.
        Screens.tap(ask, "确定");
        shadowOf(Looper.getMainLooper()).idle();

        // The order of sources shows the east clip was played first and the west clip after the
        // confirmation.
        assertEquals(Arrays.asList(DataSource.toDataSource("http://guide.example/east.mp3"),
                DataSource.toDataSource("http://guide.example/west.mp3")), played);
        PopupWindow guide = shadowOf(app).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        // The guide popup shows the new area's desc, taken from its ext JSON.
        assertEquals("西区", ((TextView) guide.getContentView().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void checkInListMarksCheckedPointsAndSharesTheCheckInTime() {
        TripRoadDetailActivity activity = startDetail();
        TripRoadCheckInFragment checkIns = fragment(activity, TripRoadCheckInFragment.class);
        ListView list = ((PullToRefreshListView) checkIns.getView().findViewById(R.id.listview)).getRefreshableView();
        // All six entries of POINTS are rows, counted after subtracting the pull-to-refresh
        // header.
        Backend.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 6);
        // Rows count after the pull header. Point 12 (row 4) is checked; point 11 (row 3) is too far without a fix.
        assertEquals("已签到", status(list, 4));
        assertEquals("距离太远 无法签到", status(list, 3));

        // A fix at point 11's coordinates brings it within range, so its row status changes.
        checkIns.onLocationChanged(fix(30.00, 120.00));
        assertEquals("已到达签到区域", status(list, 3));
        // The row view is built fresh from the adapter and its check-in control is clicked, which
        // opens the popup.
        list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list).findViewById(R.id.tv_chechin).performClick();
        assertEquals("11", checkInFromPopup().params.get("addrId"));

        // After the celebration the point goes to the share card with the time of the check-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The share screen is read only after the six-second idle, because it starts only once the
        // delayed step after the check-in has run.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(TripShareActivity.class.getName(), share.getComponent().getClassName());
        TrackPoint point = (TrackPoint) share.getSerializableExtra("point");
        // updateTime comes from the reply's checkInTime and getAll from its "all" value of 1, so
        // both fields of the check-in reply reached the point.
        assertEquals(1700000123000L, point.getUpdateTime());
        assertTrue(point.getAll());
    }

    /**
     * Builds the row's view from the adapter at the row plus the header count and reads its status
     * text.
     */
    private static String status(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void shareCardWithoutMapImageEncodesTheTripPageAndSaves() throws Exception {
        // shareType 1 gives a card without a map image; the id extra 42 ends up in the QR code's
        // text.
        Intent intent = new Intent(app, TripShareActivity.class).putExtra("shareType", 1)
                .putExtra("title", "环湖线").putExtra("address", "东门").putExtra("time", "11-15 06:13")
                .putExtra("id", "42").putExtra("type", 3);
        TripShareActivity activity = Robolectric.buildActivity(TripShareActivity.class, intent).setup().get();
        Backend.await(() -> true);

        // The QR image is read from the scan_image view's bitmap.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.scan_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The pixels are copied row by row into an int array, the input ZXing's RGBLuminanceSource
        // takes.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The encoded text is H5_SHARE_EVENT_LIST, then the current iid, then /detail/ and the id
        // extra.
        assertEquals(Url.H5_SHARE_EVENT_LIST + BaseApplication.getCurrentIid() + "/detail/42", text);

        activity.findViewById(R.id.saveLocalTv).performClick();
        // Saving reports the target directory, FileSaveDir.SAVE_IMAGE, in a toast.
        assertEquals("图片已保存到" + FileSaveDir.SAVE_IMAGE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioServiceReportsItsStates() {
        // Each clip lasts 3000 ms, so the four-second idle below runs past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // The binder drives the player with start, pause, play and release.
        AudioService.MyBinder player = (AudioService.MyBinder) service.onBind(new Intent());
        List<Integer> states = new ArrayList<>();
        // Only updatePlayState is recorded; the two progress callbacks are ignored.
        service.setCallBack(new AudioService.CallBack() {
            @Override
            public void updateProgress(int percent) {
            }

            @Override
            public void updatePlayProgress(int progress, int total) {
            }

            @Override
            public void updatePlayState(int state) {
                states.add(state);
            }
        });

        player.start("http://127.0.0.1:18080/guide.mp3");
        // Idling lets the player finish preparing before pause is called.
        shadowOf(Looper.getMainLooper()).idle();
        player.pause();
        player.play();
        // Four seconds is longer than the 3000 ms clip, so playback reaches its end before
        // release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        player.release();
        // The codes must arrive in exactly this order across the steps above.
        assertEquals(List.of(291, 292, 291, 293, 290), states);
    }
}
