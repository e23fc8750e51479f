package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Renames a device or moves it to another room (tag).
 */
public class UpdateDeviceRequestBody implements JsonBean {
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("name_alias")
    public String nameAlias;
    @SerializedName("tag")
    public String tag;

    public UpdateDeviceRequestBody(long deviceId, String nameAlias, String tag) {
        this.deviceId = deviceId;
        this.nameAlias = nameAlias;
        this.tag = tag;
    }
}
