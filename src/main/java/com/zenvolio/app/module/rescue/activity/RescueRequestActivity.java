/*
 * Packs a rescue record, an address and a coordinate pair into the intent that opens the rescue
 * request screen.
 */
package com.zenvolio.app.module.rescue.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.app.module.rescue.bean.RescueDetail;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.util.MyGsonUtils;

/**
 * Asking for rescue from where the user is.
 */
public class RescueRequestActivity extends AppBarActivity {

    /** The rescue goes as JSON under "obj". */
    public static Intent newIntent(Context context, RescueDetail rescue, String address, double latitude, double longitude) {
        Intent intent = new Intent(context, RescueRequestActivity.class);
        // The rescue is flattened to a JSON string, so RescueDetail needs no Parcelable or
        // Serializable support. The receiver must parse it back.
        intent.putExtra("obj", MyGsonUtils.toJson(rescue));
        intent.putExtra("address", address);
        // Latitude and longitude are double extras and must be read with getDoubleExtra.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        return intent;
    }
}
