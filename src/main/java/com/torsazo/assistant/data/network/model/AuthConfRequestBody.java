package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Chooses the service type of a choice (an empty type clears the choice).
 */
public class AuthConfRequestBody implements JsonBean {
    @SerializedName("choice_name")
    public String choiceName;
    @SerializedName("type")
    public String type;
}
