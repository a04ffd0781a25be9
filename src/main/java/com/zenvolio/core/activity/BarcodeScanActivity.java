/*
 * Starts the zxing scanner as soon as the screen is first created and closes itself as soon as the
 * scan result comes back, so the screen itself is never seen; only a scan that read text is stored
 * and broadcast.
 */
package com.zenvolio.core.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.SharedPreferencesUtils;

/**
 * Scans a code with the zxing capture screen; the text read is kept as
 * {@code medical_scan_equipment_no} and announced with
 * {@link LocalBroadcastUtils#ACTION_EQUIPMENT_NO_SCAN_FINISH}.
 */
public class BarcodeScanActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the scanner is already open and its result
        // still comes back to onActivityResult.
        if (savedInstanceState == null) {
            new IntentIntegrator(this).setBeepEnabled(false).setOrientationLocked(true).initiateScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result means the request code was not the scanner's, and null contents means the
        // scan was cancelled; neither stores anything.
        if (result != null && result.getContents() != null) {
            SharedPreferencesUtils.put("medical_scan_equipment_no", result.getContents());
            LocalBroadcastUtils.notifyEquipmentNoScanFinish();
        }
        finish();
    }
}
