package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Log in with a phone number or an email and the MD5 of the password.
 */
public class LoginRequest implements JsonBean {
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    @SerializedName("password")
    public String password;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("app")
    public String app;
}
