package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import com.torsazo.assistant.data.model.FavoriteBean;

/**
 * The favourites of one category.
 */
public class GetFavoriteResponse extends CommonResponse {
    @SerializedName("data")
    public List<FavoriteBean> data;
}
