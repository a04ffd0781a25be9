/*
 * Stand-in for Baidu's location SDK (not served here): the device's position, handed on from Android's
 * LocationManager (the network provider, and GPS too when the option opens it), so a run or a test
 * feeds fixes the way the device would. An address is looked up with Android's Geocoder (see
 * com.baidu.mapapi.StandIn) when the option asks for it. Coordinates are passed on as they come;
 * listeners hear on the main thread. Without location permission it waits for it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandIn;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Handler retry = new Handler(Looper.getMainLooper());

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            receive(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        request();
    }

    /** Asks the providers for fixes; without permission yet, asks again a scan span later. */
    private void request() {
        if (!started) {
            return;
        }
        long interval = Math.max(option.scanSpan, 0);
        boolean denied = false;
        for (String provider : option.openGps
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER}) {
            try {
                manager.requestLocationUpdates(provider, interval, 0, updates, Looper.getMainLooper());
            } catch (SecurityException e) {
                denied = true;
            } catch (IllegalArgumentException e) {
                // no such provider: nothing from it
            }
        }
        if (denied) {
            manager.removeUpdates(updates);
            retry.postDelayed(this::request, Math.max(interval, 1000));
        }
    }

    public void stop() {
        started = false;
        retry.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    private void receive(Location location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < 1000) {
            stop();
        }
        final BDLocation fix = new BDLocation();
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        if (location.hasAccuracy()) {
            fix.setRadius(location.getAccuracy());
        }
        if (!option.needAddress) {
            deliver(fix);
            return;
        }
        StandIn.background(() -> {
            try {
                List<Address> found = StandIn.geocoder().getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    fix.setAddr(a.getAdminArea(), a.getLocality(), a.getSubLocality(), GeoCoder.line(a));
                }
            } catch (Exception e) {
                // no address
            }
            StandIn.main(() -> deliver(fix));
        });
    }

    private void deliver(BDLocation fix) {
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
