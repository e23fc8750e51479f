package com.torsazo.assistant.util;

import com.google.gson.Gson;

/** Object to JSON and back through Gson, so @SerializedName names are honoured. */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
