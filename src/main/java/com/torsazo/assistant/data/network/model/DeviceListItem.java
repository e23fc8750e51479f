package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.io.Serializable;

/**
 * A smart-home device of the user; a delay step of a scene uses the same class with iconResId
 * and delay set.
 */
public class DeviceListItem implements JsonBean, Serializable {
    @SerializedName("device_id")
    public long deviceId;
    @SerializedName("wwid")
    public String wwid;
    @SerializedName("name")
    public String name;
    @SerializedName("name_alias")
    public String nameAlias;
    @SerializedName("tag")
    public String tag;
    @SerializedName("type")
    public String type;
    @SerializedName("type_name")
    public String typeName;
    @SerializedName("model")
    public String model;
    @SerializedName("traits")
    public String[] traits;
    @SerializedName("icon")
    public String icon;
    /** A local drawable shown instead of icon. */
    public int iconResId;
    /** Delay in seconds of a delay step. */
    public int delay;
}
