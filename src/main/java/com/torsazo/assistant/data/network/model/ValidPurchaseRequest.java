/*
 * Describes one purchase to be validated: a transaction id, a purchase token, the buyer's uid,
 * email and access token, and one product entry with partner id, name and subscription flag. The
 * nested types map keys through SerializedName, but the outer class has no annotations, so its
 * JSON keys are its field names.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

public class ValidPurchaseRequest {

    public static class UserInfo implements JsonBean {
        @SerializedName("uid")
        public String uid;

        @SerializedName("email")
        public String email;

        /**
         * The JSON key is accessToken while the Java field is acesssToken; code reading or setting
         * it must use the field name as written.
         */
        @SerializedName("accessToken")
        public String acesssToken;
    }

    public static class ShoppingList implements JsonBean {
        @SerializedName("productId")
        public String productId;

        @SerializedName("partnerId")
        public String partnerId;

        @SerializedName("productName")
        public String productName;

        @SerializedName("subscription")
        public Boolean subscription;
    }

    public String transactionId;
    public String purchaseToken;
    public UserInfo userInfo;
    public ShoppingList shoppingList;

    /**
     * Stores the four values as given, with no checks on them.
     */
    public ValidPurchaseRequest(String transId,
                                String purchaseToken,
                                UserInfo userInfo,
                                ShoppingList shoppingList) {
        this.transactionId = transId;
        this.purchaseToken = purchaseToken;
        this.userInfo = userInfo;
        this.shoppingList = shoppingList;
    }

}
