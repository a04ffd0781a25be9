package com.zenvolio.core.network.restful.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.zenvolio.core.activity.SuperActivity;

/**
 * Receives a parsed reply. The base {@link #onResponse} ends the screen's progress panel and
 * toasts the server's message when the reply is not a success (unless built with showFailure
 * false); overriders call it first.
 */
public class MyResponseListener<T> implements Response.Listener<T> {

    protected Context context;
    private final boolean showFailure;

    public MyResponseListener(Context context) {
        this(context, true);
    }

    public MyResponseListener(Context context, boolean showFailure) {
        this.context = context;
        this.showFailure = showFailure;
    }

    @Override
    public void onResponse(T response) {
        if (context instanceof SuperActivity) {
            ((SuperActivity) context).dismissProgress();
        }
        if (showFailure && response instanceof AbstractResponse && !((AbstractResponse) response).isSuccess()) {
            String msg = ((AbstractResponse) response).getMsg();
            Toast.makeText(context, TextUtils.isEmpty(msg) ? "请求失败" : msg, Toast.LENGTH_SHORT).show();
        }
    }
}
