/*
 * Turns a byte array into an object of the configured type with Gson, registering IntTypeAdapter
 * for both int and Integer. Which of tClass or type is set depends on the constructor used; a Type
 * can describe generic targets that a Class cannot.
 */
package com.q1.common.net.okhttp.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonParserAdapter<T> implements ParserImp<T> {

    private Class<T> tClass;
    private Type type;
    public JsonParserAdapter(Class<T> tClass) {
        this.tClass = tClass;
    }

    public JsonParserAdapter(Type type) {
        this.type = type;
    }

    @Override
    public T parse(byte[] data) {
        // A new Gson instance is built on every parse call.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(int.class, new IntTypeAdapter())
                   .registerTypeAdapter(Integer.class, new IntTypeAdapter());
        // 初始化gson
        Gson gson = gsonBuilder.create();
        // Decoded with the platform default charset.
        String json = new String(data);
        // type is null only when the Class constructor was used.
        if (type == null) {
            return gson.fromJson(json, tClass);
        }
        return gson.fromJson(json, type);
    }
}
