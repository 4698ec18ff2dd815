package com.soldania.shop.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson parsing with a class or a TypeToken type. Malformed JSON throws JsonSyntaxException.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }
}
