package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Runs one action (a trait such as turn_on) on one device.
 */
public class CommandRequestBody implements JsonBean {
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("action")
    public String action;
}
