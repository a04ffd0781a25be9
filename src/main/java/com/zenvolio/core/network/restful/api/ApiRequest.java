/*
 * Turns an AbstractParam into a Volley request. The constructor builds the URL once: placeholders
 * first, then, for GET, the params as a query. Volley later asks for headers and the form body,
 * parses the reply bytes with one shared Gson into the param's response class, and passes the
 * result to the listener; network and parse errors go to the error listener given to super.
 */
package com.zenvolio.core.network.restful.api;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The Volley request made from a param: its method, its URL with the {name} placeholders filled
 * (URL-encoded) from the path params, its headers, its params (the form body of a POST, the query
 * of a GET; null values are left out), and the reply parsed with Gson into the param's class.
 */
public class ApiRequest<T> extends Request<T> {

    private static final Gson GSON = new Gson();

    private final AbstractParam param;
    private final MyResponseListener<T> listener;

    public ApiRequest(AbstractParam param, MyResponseListener<T> listener, MyResponseErrorListener errorListener) {
        // getPathParams is read here, so any setter values a subclass turns into placeholders must
        // be set before the request is built.
        super(param.getMethod(), buildUrl(param), errorListener);
        this.param = param;
        this.listener = listener;
    }

    private static String buildUrl(AbstractParam param) {
        String url = param.getRestUrl();
        Map<String, String> pathParams = param.getPathParams();
        if (pathParams != null) {
            for (Map.Entry<String, String> e : pathParams.entrySet()) {
                // Each "{name}" is replaced by its URL-encoded value, for example "trip 42"
                // becomes "trip+42"; a null value becomes "", and a placeholder with no entry
                // stays in the URL as written.
                url = url.replace("{" + e.getKey() + "}", encode(e.getValue()));
            }
        }
        // A GET carries its params in the query instead of a body; null values are dropped by
        // nonNull.
        if (param.getMethod() == Method.GET) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : nonNull(param.getParams()).entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            url = builder.build().toString();
        }
        return url;
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns a new map, so Volley never holds the param's own maps; a null map gives an empty
     * one.
     */
    private static Map<String, String> nonNull(Map<String, String> map) {
        Map<String, String> out = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getValue() != null) {
                    out.put(e.getKey(), e.getValue());
                }
            }
        }
        return out;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return nonNull(param.getHeaders());
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null for GET so no body is sent, since the params are already in the URL.
        return getMethod() == Method.GET ? null : nonNull(param.getParams());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Unchecked: T must match the param's response class, or the listener will fail with a
            // ClassCastException on delivery.
            T result = (T) GSON.fromJson(json, param.getResponseClazz());
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Malformed JSON and any other failure here reach the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener is allowed and simply drops the result.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
