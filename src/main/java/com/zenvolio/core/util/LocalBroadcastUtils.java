package com.zenvolio.core.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvolio.core.BaseApplication;

/**
 * Local broadcasts between screens; receivers register the same constants.
 */
public class LocalBroadcastUtils {

    /** The "me" page's data changed (friends, follows, trips); its profile reloads when shown again. */
    public static final String ACTION_PROFILE_UPDATE = "com.zenvolio.core.ACTION_PROFILE_UPDATE";
    /** A place was picked on the map: extras {@link #EXTRA_LAT}, {@link #EXTRA_LNG}, {@link #EXTRA_ADDRESS}. */
    public static final String ACTION_GET_LOCATION = "com.zenvolio.core.ACTION_GET_LOCATION";
    /** A send (publish or upload) ended: extra {@link #EXTRA_SUCCESS}. */
    public static final String ACTION_SEND_RESULT = "com.zenvolio.core.ACTION_SEND_RESULT";
    /** A scanned equipment number was saved in the preference "medical_scan_equipment_no". */
    public static final String ACTION_EQUIPMENT_NO_SCAN_FINISH = "com.zenvolio.core.ACTION_EQUIPMENT_NO_SCAN_FINISH";

    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LNG = "lng";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_SUCCESS = "success";

    private static void send(Intent intent) {
        LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
    }

    /** Sends {@link #ACTION_PROFILE_UPDATE}. */
    public static void notifyMePageDataChanged() {
        send(new Intent(ACTION_PROFILE_UPDATE));
    }

    /** Sends {@link #ACTION_GET_LOCATION} with the picked point and its address. */
    public static void notifyGetLocation(double lat, double lng, String address) {
        Intent intent = new Intent(ACTION_GET_LOCATION);
        intent.putExtra(EXTRA_LAT, lat);
        intent.putExtra(EXTRA_LNG, lng);
        intent.putExtra(EXTRA_ADDRESS, address);
        send(intent);
    }

    /** Sends {@link #ACTION_EQUIPMENT_NO_SCAN_FINISH}. */
    public static void notifyEquipmentNoScanFinish() {
        send(new Intent(ACTION_EQUIPMENT_NO_SCAN_FINISH));
    }
}
