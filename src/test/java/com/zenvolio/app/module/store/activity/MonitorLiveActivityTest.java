/*
 * Plays a camera stream in MonitorLiveActivity on ShadowMediaPlayer, with canned media info for
 * each URL. It then switches camera with a local broadcast. Camera B's inside URL is set never to
 * prepare, so the newest player is expected to end up on B's outside URL, started. A create
 * listener collects every player, so the last one can be inspected after each step.
 */
package com.zenvolio.app.module.store.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorLiveActivityTest {

    /**
     * The inside and outside stream URLs. Only these three have media info registered.
     */
    private static final String A_IN = "rtsp://camera.example/a";
    private static final String B_IN = "rtsp://camera.example/b";
    private static final String B_OUT = "rtsp://cctv.example/b";

    @Test
    public void switchedCameraFallsBackToItsOutsideUrlWhenTheInsideOneFails() {
        // A's inside stream plays; B's never answers, its outside one does.
        ShadowMediaPlayer.addMediaInfo(source(A_IN), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Durations are 3,600,000 ms, one hour. B's inside entry differs from the others only in
        // its preparation delay of -1.
        ShadowMediaPlayer.addMediaInfo(source(B_IN), new ShadowMediaPlayer.MediaInfo(3_600_000, -1));
        ShadowMediaPlayer.addMediaInfo(source(B_OUT), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every created player's shadow is appended, so the last element is always the newest
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorLiveActivity.class)
                .putExtra("device_serial", "A").putExtra("inner_cctv", A_IN).putExtra("out_cctv", "rtsp://cctv.example/a");
        Robolectric.buildActivity(MonitorLiveActivity.class, intent).setup();
        // Advancing the main looper one second lets camera A's player prepare and start.
        idle(1000);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, last(players).getState());

        // The camera switch is sent as a local broadcast carrying camera B's serial and both of
        // its URLs.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("LocalBroadcastUtils.ACTION_SWITCH_MONITOR_CAMERA")
                        .putExtra("device_serial", "B").putExtra("inner_cctv", B_IN).putExtra("out_cctv", B_OUT));
        idle(1000);
        // After another second, the newest player's source is B_OUT and that player is started.
        assertEquals(source(B_OUT), last(players).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last(players).getState());
    }

    /**
     * Builds the DataSource the same way for registering and for comparing, so the equality checks
     * match.
     */
    private static DataSource source(String url) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url));
    }

    private static ShadowMediaPlayer last(List<ShadowMediaPlayer> players) {
        return players.get(players.size() - 1);
    }

    /**
     * Moves the main looper's clock forward by ms, running the tasks that fall due within that
     * time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
