/*
 * Gson model of the vpa/user/remind payload read by VpaMessageListener, with time in epoch
 * milliseconds.
 */
package com.torsazo.assistant.account.status;

import com.google.gson.annotations.SerializedName;

public class UserRemindInfo {
    @SerializedName("time")
    public long time;
    @SerializedName("type")
    public String type;
    @SerializedName("new_platform")
    public String newPlatform;
}
