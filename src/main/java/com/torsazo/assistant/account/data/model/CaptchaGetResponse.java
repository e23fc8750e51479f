package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Reply to a captcha request; err_code 314 means the account already exists.
 */
public class CaptchaGetResponse extends CommonResponse {
    @SerializedName("result")
    public Result result;

    public static class Result implements JsonBean {
        @SerializedName("captcha")
        public String captcha;
    }
}
