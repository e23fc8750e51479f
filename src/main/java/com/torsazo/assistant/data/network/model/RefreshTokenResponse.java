package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Result of refreshing a linked service's token; errCode "00" means success.
 */
public class RefreshTokenResponse implements JsonBean {
    @SerializedName("errCode")
    public String errCode;
    @SerializedName("errMsg")
    public String errMsg;

    public boolean isSuccess() {
        return "00".equals(errCode);
    }
}
