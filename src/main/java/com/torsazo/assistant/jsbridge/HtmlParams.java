package com.torsazo.assistant.jsbridge;

import com.google.gson.annotations.SerializedName;

/**
 * Parameters in html js
 */
public class HtmlParams {

    /**
     * Filled by Gson from the params JSON, so the JSON key must be "device_id" for the field to be
     * set.
     */
    @SerializedName("device_id")
    public String deviceId;
}
