/*
 * Stand-in for Baidu's search SDK (not served here): finds the address of a point by handing on to
 * Android's Geocoder (see com.baidu.mapapi.StandIn), off the main thread; the answer comes back on the
 * main thread. Coordinates go to Android's Geocoder as they are.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.text.TextUtils;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option == null ? null : option.location;
        if (point == null || destroyed) {
            return false;
        }
        StandIn.background(() -> {
            String address = null;
            String description = "";
            try {
                List<Address> found = StandIn.geocoder().getFromLocation(point.latitude, point.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    address = line(a);
                    if (a.getFeatureName() != null && !address.contains(a.getFeatureName())) {
                        description = a.getFeatureName();
                    }
                }
            } catch (Exception e) {
                address = null;
            }
            final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address, description);
            StandIn.main(() -> {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            });
        });
        return true;
    }

    /** The address's first line, or its parts from the province down. */
    public static String line(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && !TextUtils.isEmpty(a.getAddressLine(0))) {
            return a.getAddressLine(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare()}) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
