package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Common envelope of the JSON replies: err_code 0 means success.
 */
public class CommonResponse implements JsonBean {
    @SerializedName("status")
    public String status;
    @SerializedName("err_code")
    public int errorCode;
    @SerializedName("err_msg")
    public String errorMsg;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
