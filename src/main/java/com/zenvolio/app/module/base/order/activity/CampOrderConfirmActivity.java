package com.zenvolio.app.module.base.order.activity;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.AppBarActivity;

import org.json.JSONObject;

/**
 * Confirms a campsite order: a room (roomParams) or a package (packageParams) picked on the
 * campsite page.
 */
public class CampOrderConfirmActivity extends AppBarActivity {

    /** A room from checkIn to checkOut; detail is the page's JSON, sent as text. */
    public static void startActivityForRoom(Context context, long roomId, long checkIn, long checkOut,
                                            int count, int availableNumber, int type, JSONObject detail) {
        Intent intent = new Intent(context, CampOrderConfirmActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("checkIn", checkIn);
        intent.putExtra("checkOut", checkOut);
        intent.putExtra("count", count);
        intent.putExtra("availableNumber", availableNumber);
        intent.putExtra("type", type);
        intent.putExtra("detail", detail == null ? null : detail.toString());
        context.startActivity(intent);
    }

    /** A package from checkIn; detail is the page's JSON, sent as text. */
    public static void startActivityForMating(Context context, long packageId, long checkIn,
                                              int count, int availableNumber, int type, JSONObject detail) {
        Intent intent = new Intent(context, CampOrderConfirmActivity.class);
        intent.putExtra("packageId", packageId);
        intent.putExtra("checkIn", checkIn);
        intent.putExtra("count", count);
        intent.putExtra("availableNumber", availableNumber);
        intent.putExtra("type", type);
        intent.putExtra("detail", detail == null ? null : detail.toString());
        context.startActivity(intent);
    }
}
