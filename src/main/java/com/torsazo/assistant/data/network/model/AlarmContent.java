package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Content of an alarm item of the sync server.
 */
public class AlarmContent implements JsonBean {
    @SerializedName("alarmTime")
    public long alarmTime;
    /** 1 on, 0 off. */
    @SerializedName("isActive")
    public int isActive;
    @SerializedName("tag")
    public String tag;
    @SerializedName("repeat_days")
    public String repeatDays;
    @SerializedName("updatedAt")
    public long updatedAt;
}
