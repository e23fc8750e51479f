package com.torsazo.assistant.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The linked music account of one service type ({@code GET /oauth/info/token}).
 */
public class AuthOauthResponse implements JsonBean {
    @SerializedName("err_code")
    public String errCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("oauth_info")
    public List<OauthInfo> oauthInfo = new ArrayList<>();

    public boolean isSuccess() {
        return "00".equals(errCode);
    }

    public static class OauthInfo implements JsonBean {
        @SerializedName("type")
        public String type;
        @SerializedName("account")
        public String account;
        @SerializedName("uid")
        public String uid;
        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("extra")
        public Extra extra;

        public String getAccount() {
            return account;
        }

        public boolean isKKBOX() {
            return "kkbox-music".equals(type);
        }

        public boolean isFriday() {
            return "friday-music".equals(type);
        }
    }

    /** Subscription state of the account: "1" subscribed and "1" valid. */
    public static class Extra implements JsonBean {
        @SerializedName("subscription")
        public String subscription;
        @SerializedName("valid")
        public String valid;
    }
}
