package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Reply to a choice: the stored choice, when the server returns it.
 */
public class AuthConfResponse implements JsonBean {
    @SerializedName("err_code")
    public int errCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("choice_data")
    public AuthConfRequestBody choiceData;
}
