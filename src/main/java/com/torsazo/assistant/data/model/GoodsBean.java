package com.torsazo.assistant.data.model;

import com.torsazo.android.common.json.JsonBean;

/**
 * One entertainment item (podcast, book) shown on the entertainment page.
 */
public class GoodsBean implements JsonBean {
    public String gdsId;
    public String gdsName;
    public String coverName;
    public String coverUrl;
}
