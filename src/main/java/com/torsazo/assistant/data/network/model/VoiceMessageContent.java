/*
 * Holds one voice message record: sender and target device ids, the time it was left and last
 * updated, its length, audio url, source, updater details, user id and an int status. Several Java
 * names differ from their keys: addTime reads leave_time, recordDuration reads msg_len and wwid
 * reads user_id. id, url and status use their field names as keys.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

public class VoiceMessageContent implements JsonBean {

    public String id;

    @SerializedName("device_id_from")
    public String deviceIdFrom;

    @SerializedName("device_id_to")
    public String deviceIdTo;

    @SerializedName("leave_time")
    public long addTime;

    @SerializedName("update_time")
    public long updateTime;

    @SerializedName("msg_len")
    public long recordDuration;

    public String url;

    @SerializedName("source")
    public String source;

    @SerializedName("update_source")
    public String updateSource;

    @SerializedName("update_device_id")
    public String updateDeviceId;

    @SerializedName("user_id")
    public String wwid;

    public int status;

    /**
     * Strings are quoted and numbers are not, so a null url prints as url='null' while status 0
     * prints as status=0.
     */
    @Override
    public String toString() {
        return "VoiceMessageContent{" +
                "id='" + id + '\'' +
                ", deviceIdFrom='" + deviceIdFrom + '\'' +
                ", deviceIdTo='" + deviceIdTo + '\'' +
                ", addTime=" + addTime +
                ", updateTime=" + updateTime +
                ", recordDuration=" + recordDuration +
                ", url='" + url + '\'' +
                ", source='" + source + '\'' +
                ", updateSource='" + updateSource + '\'' +
                ", updateDeviceId='" + updateDeviceId + '\'' +
                ", wwid='" + wwid + '\'' +
                ", status=" + status +
                '}';
    }
}
