package com.zenvolio.app.module.outdoors.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenvolio.app.config.Url;
import com.zenvolio.core.activity.AppBarActivity;

/**
 * One outdoor trip: type, id and title (shown).
 */
public class OutdoorsDetailActivity extends AppBarActivity {

    /** Followed by the interest id, "/detail/" and the trip id. */
    public static final String ACT_URL_HEAD = Url.COMMON_HEAD_URL_H5 + "/app/outdoors/";

    /** Started for a result that comes back to the fragment under requestCode. */
    public static void start(Fragment fragment, int type, String id, String title, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), OutdoorsDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Started for a result that comes back to the activity under requestCode. */
    public static void start(Activity activity, int type, String id, String title, int requestCode) {
        Intent intent = new Intent(activity, OutdoorsDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("title"));
    }
}
