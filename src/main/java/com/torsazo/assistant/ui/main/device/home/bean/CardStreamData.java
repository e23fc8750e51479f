/*
 * Common JSON base for card-stream entries, adding the group, cluster and update_time keys that
 * every subclass inherits.
 */
package com.torsazo.assistant.ui.main.device.home.bean;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

public abstract class CardStreamData implements JsonBean {

    @SerializedName("group") public String group;
    @SerializedName("cluster") public String cluster;
    @SerializedName("update_time") public long updateTime;

}
