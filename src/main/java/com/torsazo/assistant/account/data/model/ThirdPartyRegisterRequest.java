package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Registers an account for a third-party login (type, uid) with a phone number or email.
 */
public class ThirdPartyRegisterRequest implements JsonBean {
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    @SerializedName("captcha")
    public String captcha;
    @SerializedName("password")
    public String password;
    @SerializedName("type")
    public String type;
    @SerializedName("uid")
    public String uid;
    @SerializedName("source")
    public String source;
}
