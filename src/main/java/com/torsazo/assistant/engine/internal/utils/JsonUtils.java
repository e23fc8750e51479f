package com.torsazo.assistant.engine.internal.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Optional reads from a Gson JsonObject: a null object, a missing key or a JSON null gives the
 * default value.
 */
public class JsonUtils {

    private static JsonElement opt(JsonObject json, String key) {
        if (json == null) {
            return null;
        }
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String optString(JsonObject json, String key, String defValue) {
        JsonElement element = opt(json, key);
        return element == null ? defValue : element.getAsString();
    }

    public static long optLong(JsonObject json, String key, long defValue) {
        JsonElement element = opt(json, key);
        return element == null ? defValue : element.getAsLong();
    }

    public static boolean optBoolean(JsonObject json, String key, boolean defValue) {
        JsonElement element = opt(json, key);
        return element == null ? defValue : element.getAsBoolean();
    }
}
