/*
 * Extends the common response with the user's voice settings, read from the settings key.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;

public class UserConfigResponse extends CommonResponse {

    @SerializedName("settings")
    public UserConfigInfo settings;
}
