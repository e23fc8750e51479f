package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Common envelope of the account server's replies: err_code 0 means success.
 */
public class CommonResponse implements JsonBean {
    /** The session id is unknown or was ended by a login elsewhere. */
    public static final int ERROR_SESSION_EXPIRED = 401;

    @SerializedName("err_code")
    public int errorCode;
    @SerializedName("err_msg")
    public String errorMsg;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isExpired() {
        return errorCode == ERROR_SESSION_EXPIRED;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
