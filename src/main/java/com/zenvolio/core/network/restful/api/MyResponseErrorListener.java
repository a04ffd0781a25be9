package com.zenvolio.core.network.restful.api;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Receives a failed request (no answer, or an HTTP error); the base toasts it.
 */
public class MyResponseErrorListener implements Response.ErrorListener {

    protected Context context;

    public MyResponseErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
