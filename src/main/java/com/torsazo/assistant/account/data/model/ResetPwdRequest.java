package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Sets a new password (MD5) for a phone number or email, proved by a captcha.
 */
public class ResetPwdRequest implements JsonBean {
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
