package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Runs one scene of a user.
 */
public class ExecuteSceneBody implements JsonBean {
    @SerializedName("token")
    public String token;
    @SerializedName("scenario_id")
    public int scenarioId;
}
