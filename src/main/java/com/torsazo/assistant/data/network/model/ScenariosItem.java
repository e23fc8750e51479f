package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.io.Serializable;
import java.util.List;

/**
 * A scene of the user: its description and the device actions it runs.
 */
public class ScenariosItem implements JsonBean, Serializable {
    @SerializedName("scenario_id")
    public int scenarioId;
    @SerializedName("scenario_meta")
    public Meta scenarioMeta;
    @SerializedName("actions")
    public List<ActionItem> actions;

    public static class Meta implements JsonBean, Serializable {
        @SerializedName("desc")
        public String desc;
        @SerializedName("name")
        public String name;
        @SerializedName("type")
        public String type;
        @SerializedName("icon")
        public String icon;
        @SerializedName("voice_commands")
        public String[] voiceCommands;

        public Meta(String desc, String name, String type, String icon, String[] voiceCommands) {
            this.desc = desc;
            this.name = name;
            this.type = type;
            this.icon = icon;
            this.voiceCommands = voiceCommands;
        }
    }

    /** One step; actionId 5 marks a delay step. */
    public static class ActionItem implements JsonBean, Serializable {
        @SerializedName("action_id")
        public int actionId;
        @SerializedName("cfg")
        public ActionCfg cfg;

        public ActionItem(ActionCfg cfg) {
            this.cfg = cfg;
        }
    }

    public static class ActionCfg implements JsonBean, Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("action")
        public String action;
        @SerializedName("device_id")
        public long deviceId;
        @SerializedName("delay")
        public int delay;

        public ActionCfg(String name, String action, long deviceId, int delay) {
            this.name = name;
            this.action = action;
            this.deviceId = deviceId;
            this.delay = delay;
        }
    }
}
