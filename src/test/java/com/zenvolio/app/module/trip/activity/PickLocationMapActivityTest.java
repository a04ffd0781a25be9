package com.zenvolio.app.module.trip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenvolio.app.R;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PickLocationMapActivityTest {

    /**
     * Replaces the geocoder's answer with one address. The screen shows the address line followed
     * by the feature name; with a null feature only the line is shown.
     */
    private static void geocoderAnswers(String line, String feature) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        address.setFeatureName(feature);
        shadowOf(StandIn.geocoder()).setFromLocation(Collections.singletonList(address));
    }

    /**
     * Each event uses the same time as its down time and meta state 0, delivered straight to the
     * view's dispatchTouchEvent.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void addingSendsTheGeocodedAddressOfTheDraggedPoint() {
        Context app = RuntimeEnvironment.getApplication();
        // Holds the last broadcast received for ACTION_GET_LOCATION.
        AtomicReference<Intent> picked = new AtomicReference<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.set(intent);
            }
        }, new IntentFilter(LocalBroadcastUtils.ACTION_GET_LOCATION));
        // The answer for the starting point carries no feature name, so the text must equal the
        // line exactly.
        geocoderAnswers("广东省深圳市南山区科技园", null);
        Intent start = new Intent(app, PickLocationMapActivity.class).putExtra("lat", 22.54).putExtra("lng", 113.93);
        PickLocationMapActivity activity = Robolectric.buildActivity(PickLocationMapActivity.class, start).setup().get();
        TextView addressTv = (TextView) activity.findViewById(R.id.addressTv);
        // Advances the main looper 1600 ms, so delayed work scheduled at start has run before the
        // test waits for the first address.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        Backend.await(() -> addressTv.getText().toString().equals("广东省深圳市南山区科技园"));

        // This answer replaces the first one before the drag, so the address shown afterwards ends
        // with its feature name.
        geocoderAnswers("广东省深圳市南山区深南大道10000号", "腾讯大厦");
        MapView mapView = (MapView) activity.findViewById(R.id.mapView);
        // The drag runs from the map's centre to 80 px left and 60 px up of it.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        touch(mapView, MotionEvent.ACTION_DOWN, x, y);
        touch(mapView, MotionEvent.ACTION_MOVE, x - 80, y - 60);
        touch(mapView, MotionEvent.ACTION_UP, x - 80, y - 60);
        Backend.await(() -> addressTv.getText().toString().endsWith("腾讯大厦"));
        activity.findViewById(R.id.add_btn).performClick();

        Backend.await(() -> picked.get() != null);
        // The centre is read after the drag. Both broadcast coordinates must match it within 1e-6.
        // The latitude must differ from the starting 22.54 by more than 1e-4, which shows the drag
        // moved the map.
        LatLng center = mapView.getMap().getMapStatus().target;
        assertEquals("广东省深圳市南山区深南大道10000号腾讯大厦", picked.get().getStringExtra(LocalBroadcastUtils.EXTRA_ADDRESS));
        assertEquals(center.latitude, picked.get().getDoubleExtra(LocalBroadcastUtils.EXTRA_LAT, 0), 1e-6);
        assertEquals(center.longitude, picked.get().getDoubleExtra(LocalBroadcastUtils.EXTRA_LNG, 0), 1e-6);
        assertNotEquals(22.54, center.latitude, 1e-4);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchSuggestsGeocodedPlacesAndPickingOneMovesTheMap() {
        // The suggested place, with the coordinates the map should move to: 22.5405, 113.9345.
        Address place = new Address(Locale.CHINA);
        place.setAddressLine(0, "广东省深圳市南山区深南大道10000号");
        place.setFeatureName("腾讯大厦");
        place.setLatitude(22.5405);
        place.setLongitude(113.9345);
        shadowOf(StandIn.geocoder()).setFromLocation(Collections.singletonList(place));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PickLocationMapActivity.class)
                .putExtra("lat", 22.54).putExtra("lng", 113.93);
        PickLocationMapActivity activity = Robolectric.buildActivity(PickLocationMapActivity.class, start).setup().get();

        ((EditText) activity.findViewById(R.id.searchEt)).setText("腾讯");
        ListView results = (ListView) activity.findViewById(R.id.searchList);
        // The geocoder returns one place, so one suggestion row is expected once the search has
        // run.
        Backend.await(() -> results.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLl).getVisibility());
        assertEquals("腾讯大厦", ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.searchTitleTv)).getText().toString());

        // Picks suggestion 0 with a null view, the way an item click from the list would.
        results.performItemClick(null, 0, 0);
        MapView mapView = (MapView) activity.findViewById(R.id.mapView);
        // Waits until the map centre's latitude equals the place's 22.5405 within 1e-6.
        Backend.await(() -> Math.abs(mapView.getMap().getMapStatus().target.latitude - 22.5405) < 1e-6);
    }
}
