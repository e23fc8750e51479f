package com.torsazo.assistant.data.model;

import com.torsazo.android.common.json.JsonBean;

import java.io.Serializable;

/**
 * One favourite item of a category, from the favourite server and the "favorite" table.
 */
public class FavoriteBean implements JsonBean, Serializable {
    public int id;
    public int categoryId;
    public String categoryName;
    public String title;
    public String artist;
    public String query;
    public String image;
    public String source;
    public String userId;
    public long addTime;
    public String linkUrl;
}
