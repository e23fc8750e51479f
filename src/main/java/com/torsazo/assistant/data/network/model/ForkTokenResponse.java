package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sub token forked from the session ({@code GET token/fork}).
 */
public class ForkTokenResponse extends CommonResponse {
    @SerializedName("sub_token")
    public String subToken;
}
