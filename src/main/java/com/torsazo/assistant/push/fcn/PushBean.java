package com.torsazo.assistant.push.fcn;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * A post-office push message: the notification text, the record to report on, and the page a tap
 * opens (transitionValue) while the message is still valid.
 */
public class PushBean implements JsonBean {
    @SerializedName("record_id")
    public int recordId;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("transition_value")
    public String transitionValue;
    @SerializedName("push_time")
    public long pushTime;
    @SerializedName("valid_period")
    public long validPeriod;
}
