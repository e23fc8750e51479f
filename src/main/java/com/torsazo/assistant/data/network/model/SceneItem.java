package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.io.Serializable;

/**
 * A preset scene template.
 */
public class SceneItem implements JsonBean, Serializable {
    @SerializedName("desc")
    private String desc;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("icon")
    private String icon;
    @SerializedName("voice_commands")
    private String[] voiceCommand;

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String[] getVoiceCommand() {
        return voiceCommand;
    }
}
