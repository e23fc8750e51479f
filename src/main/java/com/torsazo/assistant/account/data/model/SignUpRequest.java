package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Registers a phone number or email with a captcha and the MD5 of the password.
 */
public class SignUpRequest implements JsonBean {
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    @SerializedName("captcha_type")
    public String captchaType;
    @SerializedName("captcha")
    public String captcha;
    @SerializedName("password")
    public String password;
    @SerializedName("appkey")
    public String appkey;
}
