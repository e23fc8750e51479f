package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Asks whether a KKBOX account still has a subscription.
 */
public class KkboxExpiredRequest implements JsonBean {
    @SerializedName("channel")
    public String channel;
    @SerializedName("accessToken")
    public String accessToken;

    public KkboxExpiredRequest(String channel, String accessToken) {
        this.channel = channel;
        this.accessToken = accessToken;
    }
}
