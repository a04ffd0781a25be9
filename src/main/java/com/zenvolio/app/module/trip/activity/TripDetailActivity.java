package com.zenvolio.app.module.trip.activity;

import android.os.Bundle;

import com.zenvolio.app.R;
import com.zenvolio.app.module.trip.fragment.CommentFragment;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * One trip of the role's own: extra {@link CommentFragment#TRIP_ID} (long). Shows the trip's
 * comments.
 */
public class TripDetailActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putLong(CommentFragment.TRIP_ID, getIntent().getLongExtra(CommentFragment.TRIP_ID, 0));
            CommentFragment fragment = new CommentFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.trip_detail_comments, fragment).commit();
        }
    }

    /** The share sheet's edit item; the trip editor is not in this code. */
    public void editTrip() {
    }
}
