package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Checks the current password (password only) or changes it (with newPassword); MD5 values.
 */
public class PwdChangeRequest implements JsonBean {
    @SerializedName("session_id")
    public String sessionId;
    @SerializedName("password")
    public String password;
    @SerializedName("new_password")
    public String newPassword;
}
