package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * A push message event (display or click) reported to the post office.
 */
public class RecordBody implements JsonBean {
    @SerializedName("wwid")
    public String wwid;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("arrived_time")
    public long arrivedTime;
    @SerializedName("event")
    public int event;
    @SerializedName("record_id")
    public int recordId;
}
