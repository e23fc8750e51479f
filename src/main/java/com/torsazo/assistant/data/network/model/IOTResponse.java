package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Envelope of the scene server's replies: code 0 means success.
 */
public class IOTResponse<T> implements JsonBean {
    @SerializedName("code")
    private int code;
    @SerializedName("desc")
    private String desc;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public T getData() {
        return data;
    }
}
