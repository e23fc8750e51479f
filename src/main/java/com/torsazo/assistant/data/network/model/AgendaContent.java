package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Content of a voice note (agenda) item of the sync server.
 */
public class AgendaContent implements JsonBean {
    @SerializedName("remindTime")
    public long remindTime;
    /** 1 done, 0 pending. */
    @SerializedName("checked")
    public int checked;
    @SerializedName("note")
    public String note;
    @SerializedName("repeatUnit")
    public String repeatUnit;
    @SerializedName("repeatVal")
    public int repeatVal;
    @SerializedName("updatedAt")
    public long updatedAt;
}
