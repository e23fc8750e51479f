package com.torsazo.assistant.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

import java.util.List;

/**
 * The in-app products a partner sells through Google Play.
 */
public class IabProductListResponse implements JsonBean {
    @SerializedName("errCode")
    public String errCode;
    @SerializedName("errMsg")
    public String errMsg;
    @SerializedName("productList")
    public List<Product> productList;

    public boolean isSuccess() {
        return "00".equals(errCode);
    }

    public static class Product implements JsonBean {
        @SerializedName("iapProductId")
        public String iapProductId;
        @SerializedName("productName")
        public String productName;
    }
}
