/*
 * Part of the stand-in for Baidu's map, search and location SDKs (not served here); not a Baidu class.
 * What the stand-ins share: the application they work in (the SDKs take it from their initialisation,
 * which this code never calls), Android's Geocoder that search and addresses hand on to, and a worker
 * thread whose answers come back on the main thread, as the SDKs' listeners expect.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandIn {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(work -> {
        Thread thread = new Thread(work, "baidu-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private static Context geocoderContext;
    private static Geocoder geocoder;

    private StandIn() {
    }

    /** The running application. */
    public static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The one Geocoder of the running application (a run or a test may feed it through its shadow). */
    public static synchronized Geocoder geocoder() {
        Context context = context();
        if (geocoder == null || geocoderContext != context) {
            geocoderContext = context;
            geocoder = new Geocoder(context, Locale.CHINA);
        }
        return geocoder;
    }

    /**
     * Places for a name, asked off the main thread: through the Geocoder's listener where this
     * Android level has it (33 on), else its blocking form.
     */
    public static List<Address> fromLocationName(String name, int max) throws IOException, InterruptedException {
        if (Build.VERSION.SDK_INT < 33) {
            return geocoder().getFromLocationName(name, max);
        }
        final List<List<Address>> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        geocoder().getFromLocationName(name, max, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.add(addresses);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                done.countDown();
            }
        });
        done.await();
        return found.isEmpty() ? null : found.get(0);
    }

    /** Runs the work off the main thread. */
    public static void background(Runnable work) {
        WORKER.execute(work);
    }

    /** Runs the answer on the main thread. */
    public static void main(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
