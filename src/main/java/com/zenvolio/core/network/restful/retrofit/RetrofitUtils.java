/*
 * Builds Retrofit instances that share one lazily created OkHttpClient, so each service made
 * through createService reuses the same connection pool, timeouts and interceptors.
 * getOkhttpClient creates that client once under a class lock. newRetrofit pairs the client with a
 * Gson converter and a base URL, using Url.HEAD_SERVER_URL when the URL passed in is null.
 */
package com.zenvolio.core.network.restful.retrofit;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.config.Url;
import com.zenvolio.core.util.BaseUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    private static okhttp3.OkHttpClient okHttpClient;


    public static okhttp3.OkHttpClient getOkhttpClient() {
        // The outer check skips the lock once the client exists. The inner check stops two threads
        // that both saw null from each building a client.
        if (okHttpClient == null) {
            synchronized (RetrofitUtils.class) {
                if (okHttpClient == null) {
                    okhttp3.OkHttpClient.Builder builder=new okhttp3.OkHttpClient.Builder();
                    builder.readTimeout(15,TimeUnit.SECONDS);
                    builder.writeTimeout(15,TimeUnit.SECONDS);
                    builder.connectTimeout(15,TimeUnit.SECONDS);
                    // Stetho is optional; load it reflectively if present
                    try {
                        Class<?> interceptorClass = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
                        Interceptor interceptor = (Interceptor) interceptorClass.newInstance();
                        builder.addNetworkInterceptor(interceptor);
                    } catch (Exception e) {
                        // If the class is absent, Class.forName throws and the exception lands
                        // here. The client is still built, just without that network interceptor.
                        e.printStackTrace();
                    }

                    // This application interceptor rewrites the headers on every call. It reads
                    // the access token per request, so a token that changes after the client is
                    // built is still sent.
                    builder.addInterceptor(chain -> chain
                            .proceed(chain
                                    .request()
                                    .newBuilder()
                                    .header("Device-Info", BaseUtils.getDeviceInfo())
                                    .header("User-Agent", BaseUtils.getUserAgent())
                                    .header("Authorization", "bearer " + BaseApplication.getAccessToken())
                                    .build()));

                    okHttpClient=builder.build();
                }
            }
        }
        return okHttpClient;
    }

    private static void logOkHttp(String message) {
        blockLog("OkHttp", message);
    }

    public static Retrofit newRetrofit(String baseUrl) {
        // Each call builds a new Retrofit object; only the OkHttpClient underneath is shared.
        Retrofit retrofit = new Retrofit.Builder()
                .client(getOkhttpClient())
                .baseUrl(baseUrl==null? Url.HEAD_SERVER_URL:baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    public static Retrofit newRetrofit() {
        return newRetrofit(null);
    }

    public static  <T> T createService(Class<T> clazz) {
        return newRetrofit().create(clazz);
    }

    private static void blockLog(String OkHttp, String message) {

    }
}
