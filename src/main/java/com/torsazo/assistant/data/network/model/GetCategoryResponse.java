package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import com.torsazo.assistant.data.model.FavoriteCategoryBean;

/**
 * The user's favourite categories.
 */
public class GetCategoryResponse extends CommonResponse {
    @SerializedName("data")
    public List<FavoriteCategoryBean> data;
}
