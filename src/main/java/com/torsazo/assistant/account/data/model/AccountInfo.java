package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torsazo.android.common.json.JsonBean;
import java.io.Serializable;

/**
 * The signed-in account: session and profile.
 */
public class AccountInfo implements JsonBean, Serializable {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("wwid")
    public String wwid;
    @SerializedName("phone")
    public String phoneNumber;
    @SerializedName("email")
    public String email;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("head_url")
    public String headUrl;
    /** Index into AccountConstant.Sex. */
    @SerializedName("sex")
    public int sex;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("height")
    public String height;
    @SerializedName("weight")
    public String weight;

    /**
     * Reads the account from the result of a login reply; null when there is none.
     */
    public static AccountInfo parseFrom(JsonObject result) {
        return result == null ? null : new Gson().fromJson(result, AccountInfo.class);
    }
}
