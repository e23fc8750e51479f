/*
 * Holds one recorded voice query: the user and device that asked, the message id, the query text
 * and time, the result, output and task strings, an update time, an app key and a nested like
 * count.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

public class VoiceQueryContent implements JsonBean {

    @SerializedName("id")
    public String id;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("msg_id")
    public String messageId;
    @SerializedName("query_time")
    public long queryTime;
    @SerializedName("query_str")
    public String query;
    @SerializedName("result")
    public String result;
    @SerializedName("output")
    public String output;
    @SerializedName("task")
    public String task;
    @SerializedName("update_time")
    public long updateTime;
    @SerializedName("comments")
    public Comment comment;
    @SerializedName("appkey")
    public String appkey;

    /**
     * Maps only like_num from the comments object into the int field like.
     */
    public static class Comment implements JsonBean {

        /**
         * like_num : 2
         */
        @SerializedName("like_num")
        public int like;

    }
}
