package com.zenvolio.app.module.trip.activity;

import com.zenvolio.core.activity.AppBarActivity;

/**
 * One trip of the role's own. Hosts CommentFragment (filled by its issue).
 */
public class TripDetailActivity extends AppBarActivity {

    /** The share sheet's edit item; the trip editor is not in this code. */
    public void editTrip() {
    }
}
