package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Moves the account to another phone number or email, proved by a captcha.
 */
public class RebindRequest implements JsonBean {
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    @SerializedName("captcha")
    public String captcha;
    @SerializedName("usage")
    public String usage;
    @SerializedName("captcha_type")
    public String captchatype;
}
