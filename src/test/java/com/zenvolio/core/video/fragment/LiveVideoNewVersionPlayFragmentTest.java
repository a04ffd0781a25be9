/*
 * Plays a recording in LiveVideoNewVersionPlayFragment through Robolectric's shadow MediaPlayer
 * and checks its source, its start, its pause and a seek. A create listener collects every shadow
 * player, so the last one created is the fragment's. Times are in seconds on screen and on the
 * progress callback, while the player works in milliseconds.
 */
package com.zenvolio.core.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.zenvolio.core.R;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.video.bean.Video;
import com.zenvolio.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoNewVersionPlayFragmentTest {

    @Test
    public void recordingPlaysThroughMediaPlayerWithTimesInSeconds() {
        String source = Url.YUN_SERVER_URL + "/m3u8/r9_vod.m3u8";
        // Gives the source a 90 000 ms duration and no preparation delay, so the total shown
        // should be 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Status 0 with roomNo r9 is expected to make the fragment play the r9_vod.m3u8 address
        // built above.
        Video video = MyGsonUtils.fromJson("{\"status\":0,\"roomNo\":\"r9\",\"vsize\":\"1280x720\"}", Video.class);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveVideoNewVersionPlayFragment fragment = LiveVideoNewVersionPlayFragment.newInstance(video);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        TextView total = controller.get().findViewById(R.id.video_time);
        // The total label appears only after the player is prepared, so waiting for it also waits
        // for the start.
        Backend.await(() -> "01:30".equals(total.getText().toString()));

        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(source), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        controller.get().findViewById(R.id.pause).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // A progress of 30 with fromUser true should seek to 30 × 1000 = 30 000 ms.
        fragment.onProgressChanged(null, 30, true);
        // Runs posted work so the seek reaches the player before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30_000, player.getCurrentPositionRaw());

        // Takes the activity down so the player's teardown runs inside this test.
        controller.pause().stop().destroy();
    }
}
