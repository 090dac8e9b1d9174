/*
 * Converts between JSON and objects through one shared default Gson, which leaves null fields out
 * when serializing.
 */
package com.q1.sdk.abroad.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

    private static Gson sGson = new Gson();

    public static <T> T toBean(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static <T> T toBean(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }


    public static String toJsonContainNull(Object object) {
        // Builds a new Gson on each call with serializeNulls, so null fields are written as null
        // instead of being dropped.
        return new GsonBuilder().serializeNulls().create().toJson(object);
    }

}
