package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

/**
 * Whether the user has registered for a program.
 */
public class ActUserInfoResponse extends BaseResponse {
    @SerializedName("registered")
    public boolean registered;
}
