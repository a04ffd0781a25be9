/*
 * Stand-in for Baidu's map SDK (not served here): a picture for markers, lines and the location dot.
 * It is read when the map draws it; a picture that can't be read draws nothing.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.StandIn;

import java.io.InputStream;

public class BitmapDescriptor {

    private final String asset;
    private final int resourceId;
    private Bitmap bitmap;
    private boolean read;

    BitmapDescriptor(String asset, int resourceId) {
        this.asset = asset;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        if (!read) {
            read = true;
            try {
                if (asset != null) {
                    try (InputStream in = StandIn.context().getAssets().open(asset)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeResource(StandIn.context().getResources(), resourceId);
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
