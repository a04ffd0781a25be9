package com.zenvolio.core.network.restful.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvolio.core.activity.SuperActivity;

/**
 * Receives a failed request (no answer, or an HTTP error); the base ends the screen's progress
 * panel and toasts it (unless built with showFailure false).
 */
public class MyResponseErrorListener implements Response.ErrorListener {

    protected Context context;
    private final boolean showFailure;

    public MyResponseErrorListener(Context context) {
        this(context, true);
    }

    public MyResponseErrorListener(Context context, boolean showFailure) {
        this.context = context;
        this.showFailure = showFailure;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (context instanceof SuperActivity) {
            ((SuperActivity) context).dismissProgress();
        }
        if (showFailure) {
            Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
