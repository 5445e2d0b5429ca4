/*
 * One eagerly built instance holds one Gson, which every toJson call reuses to serialise an
 * object.
 */
package com.renvafen.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final JsonUtil instance = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
