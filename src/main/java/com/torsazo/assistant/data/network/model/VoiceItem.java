/*
 * Wraps one synced voice record with an id, a type, an update time, who updated it, a sync option
 * and a content payload of type T.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

public class VoiceItem<T> implements JsonBean,Comparable<VoiceItem<T>>{

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String dataType;

    @SerializedName("updated_at")
    public long updatedAt;

    @SerializedName("updated_by")
    public String updatedBy;

    @SerializedName("content")
    public T content;

    @SerializedName("sync_opt")
    public int syncOpt;

    /**
     * 按照更新时间从新到旧
     */
    @Override
    public int compareTo(VoiceItem<T> o) {
        // Compares explicitly rather than subtracting, so large longs cannot overflow. E.g. 200
        // against 100 gives -1, which sorts 200 first.
        return updatedAt > o.updatedAt ? -1 : updatedAt < o.updatedAt ? 1 : 0;
    }

}
