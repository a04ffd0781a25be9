package com.zenvolio.core.network.restful.api;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes one request to the app's servers: its URL (with {name} placeholders filled from the
 * path params), method, headers (the access token), params and the class its reply is parsed into.
 */
public abstract class AbstractParam {

    protected Map<String, String> headers = new HashMap<>();
    protected Map<String, String> params = new HashMap<>();
    protected Map<String, String> pathParams = new HashMap<>();

    public AbstractParam(String token) {
        if (token != null) {
            headers.put("Authorization", "bearer " + token);
        }
    }

    protected abstract String getRestUrl();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getPathParams() {
        return pathParams;
    }

    public Class<?> getResponseClazz() {
        return ApiResponse.class;
    }

    /** {@link Request.Method#GET} or {@link Request.Method#POST}. */
    public int getMethod() {
        return Request.Method.POST;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setPathParams(String key, String value) {
        pathParams.put(key, value);
    }

    /** The value as sent: null becomes "". */
    protected String valueToString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
