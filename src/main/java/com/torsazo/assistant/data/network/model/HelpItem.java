package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.List;

/**
 * One help topic of the query guide: a title and example queries.
 */
public class HelpItem implements JsonBean {
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
    @SerializedName("examples")
    public List<String> examples;
}
