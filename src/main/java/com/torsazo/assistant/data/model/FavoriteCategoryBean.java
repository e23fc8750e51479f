package com.torsazo.assistant.data.model;

import com.torsazo.android.common.json.JsonBean;

/**
 * One favourite category, from the favourite server and the "favorite_category" table.
 */
public class FavoriteCategoryBean implements JsonBean {
    public int id;
    public String name;
    public String icon;
}
