package com.zenvolio.core.video.live;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * Broadcasting a live video (anchor side).
 */
public class AliLiveRecorderActivity extends AppBarActivity {

    /** Closes the recommendation panel over the picture; this plain screen shows none. */
    public void closeRecommendLayout() {
    }

    /** Hides the courseware panel (LiveCoursewareFragment); this plain screen shows none. */
    public void closeCourseware() {
    }
}
