/*
 * Keeps one Volley queue for the current application context: getRequestQueue stops the old queue
 * and builds a new one when BaseApplication.getContext() returns a different object. Requests are
 * tagged when added, so cancelAll with the same tag drops them.
 */
package com.zenvolio.core.network.restful;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zenvolio.core.BaseApplication;

/**
 * The app's one Volley request queue.
 */
public class RequestManager {

    private static RequestQueue requestQueue;
    private static Context context;

    /** The queue of the running application. */
    public static synchronized RequestQueue getRequestQueue() {
        // An identity check, so a new application context object triggers a rebuild even if it is
        // equal to the old one.
        if (requestQueue == null || context != BaseApplication.getContext()) {
            if (requestQueue != null) {
                requestQueue.stop();
            }
            context = BaseApplication.getContext();
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public static void addToRequestQueue(Request<?> request, Object tag) {
        // The tag must be set before adding, or a later cancelAll(tag) will not match this
        // request.
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }
}
