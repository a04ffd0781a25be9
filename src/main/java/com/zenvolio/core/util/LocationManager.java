package com.zenvolio.core.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvolio.core.BaseApplication;

/**
 * The device's position through Baidu's location client: each fix, with its address, goes to the
 * callback until {@link #stopLocate()}.
 */
public class LocationManager {

    public interface LocationCallback {
        void locationCallback(BDLocation location);
    }

    private LocationClient client;
    private BDAbstractLocationListener listener;

    /** Starts locating (GPS on, a fix a second, with addresses); a running locate is stopped first. */
    public void startLocate(final LocationCallback callback) {
        stopLocate();
        client = new LocationClient(BaseApplication.getContext());
        listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                callback.locationCallback(location);
            }
        };
        client.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(1000);
        client.setLocOption(option);
        client.start();
    }

    public void stopLocate() {
        if (client != null) {
            client.unRegisterLocationListener(listener);
            client.stop();
            client = null;
        }
    }
}
