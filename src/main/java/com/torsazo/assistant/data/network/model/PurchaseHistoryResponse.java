package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.List;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

/**
 * The user's purchases of music products.
 */
public class PurchaseHistoryResponse extends BaseResponse {
    @SerializedName("orderLogs")
    public List<OrderLog> orderLogs;

    public static class OrderLog implements JsonBean {
        @SerializedName("productName")
        public String productName;
        @SerializedName("purchaseTime")
        public String purchaseTime;
        @SerializedName("status")
        public int status;
    }
}
