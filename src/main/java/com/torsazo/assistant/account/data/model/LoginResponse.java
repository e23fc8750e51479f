package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

/**
 * Reply to a login; result holds the account (see AccountInfo.parseFrom).
 */
public class LoginResponse extends CommonResponse {
    @SerializedName("result")
    public JsonObject result;
}
