package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * The push switches of a user (phone device id) sent to the feedback server.
 */
public class IntelligentRequestBody implements JsonBean {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("data")
    public IntelligentResponse.Item[] data;
}
