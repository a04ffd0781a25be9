package com.zenvolio.core.network.restful.api;

import com.zenvolio.core.BaseApplication;

/**
 * A POST to any URL, with the params put one by one and the reply class given. Without a token
 * given, it takes the session's.
 */
public class ApiParam extends AbstractParam {

    private String url;
    private Class<?> responseClazz = ApiResponse.class;

    public ApiParam() {
        this(BaseApplication.getAccessToken());
    }

    public ApiParam(String token) {
        super(token);
    }

    public ApiParam(String url, Class<?> responseClazz) {
        this();
        this.url = url;
        this.responseClazz = responseClazz;
    }

    @Override
    public String getRestUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Class<?> getResponseClazz() {
        return responseClazz;
    }

    public void setResponseClazz(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
    }

    public void putParam(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }
}
