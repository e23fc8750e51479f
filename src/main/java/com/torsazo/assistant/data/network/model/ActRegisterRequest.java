package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Registers the user for a program.
 */
public class ActRegisterRequest implements JsonBean {
    @SerializedName("programId")
    public String programId;
}
