package com.torsazo.assistant.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.annotations.SerializedName;

import org.junit.Test;

public class JsonUtilsTest {

    static class Item {
        @SerializedName("icon_url")
        String iconUrl;
        @SerializedName("need_auth")
        boolean needAuth;
    }

    @Test
    public void readsAndWritesSerializedNames() {
        Item item = JsonUtils.toObject(
                "{\"icon_url\": \"https://assets.example/a.png\", \"need_auth\": true}", Item.class);

        assertEquals("https://assets.example/a.png", item.iconUrl);
        assertTrue(item.needAuth);
        assertEquals("{\"icon_url\":\"https://assets.example/a.png\",\"need_auth\":true}",
                JsonUtils.toJson(item));
    }
}
