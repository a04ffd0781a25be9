package com.zenvolio.app.module.map.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvolio.app.module.map.utils.GpsUtils;

/**
 * Locates the device (GPS on, a fix a second, with addresses) for as long as it runs and hands the
 * fixes to its {@link GpsUtils}, which records the track; a bound screen drives the recording.
 */
public class LocationService extends Service {

    public class LoactionBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    private final IBinder binder = new LoactionBinder();
    private GpsUtils mGpsUtils;
    private LocationClient client;

    public static void startLoactionService(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public static void stopLoactionService(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGpsUtils = new GpsUtils(this);
        client = new LocationClient(this);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mGpsUtils.onLocation(location);
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setScanSpan(1000);
        client.setLocOption(option);
        client.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        client.stop();
        super.onDestroy();
    }

    /** The handler told of GPS status changes. */
    public void setHandler(Handler handler) {
        mGpsUtils.setHandler(handler);
    }

    public GpsUtils getmGpsUtils() {
        return mGpsUtils;
    }

    /** Starts recording automatically. */
    public void startLoactionService() {
        mGpsUtils.start();
    }

    /** Goes on after a pause. */
    public void onStartLoactionService() {
        mGpsUtils.resume();
    }

    public void pausmLoactionService() {
        mGpsUtils.pause();
    }

    public void stopLoactionService() {
        mGpsUtils.stop();
    }

    /** Starts recording by markers. */
    public void startLoactionMarkerService() {
        mGpsUtils.startMarker();
    }
}
