package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.List;

/**
 * The preset scene templates.
 */
public class PresetSceneData implements JsonBean {
    @SerializedName("templates")
    private List<SceneItem> templates;

    public List<SceneItem> getTemplates() {
        return templates;
    }
}
