package com.zenvolio.core.video.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Watching a live room: extra room_number (String).
 */
public class VideoPlayNewVersionActivity extends AppBarActivity {

    /** Closes the recommendation panel over the picture; this plain screen shows none. */
    public void closeRecommendLayout() {
    }

    /** Hides the courseware panel (LiveCoursewareFragment); this plain screen shows none. */
    public void closeCourseware() {
    }
}
