package com.zenvolio.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for the app.
 */
public class MyGsonUtils {

    public static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /** Reads a generic type, e.g. {@code new TypeToken<List<Foo>>(){}.getType()}. */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
