/*
 * Builds the JSON body for uploading purchases: a partner id, the user's access token, email and
 * uid, and a list of purchase entries, each holding a purchase token, a product id and a
 * subscription flag. The JSON keys come from the SerializedName annotations, so the purchase list
 * goes out under purchaseList although the Java field is purchaseRequestList.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

import java.util.List;

public class UploadPurchaseRequest implements JsonBean {

    public static class UserInfo implements JsonBean {
        @SerializedName("accessToken")
        String accessToken;
        @SerializedName("email")
        String email;
        @SerializedName("uid")
        String uid;

        /**
         * The third argument is stored as uid and sent under the key uid.
         */
        public UserInfo(String token, String email, String wwid) {
            this.accessToken = token;
            this.email = email;
            this.uid = wwid;
        }
    }

    public static class PurchaseRequest implements JsonBean {
        @SerializedName("purchaseToken")
        String purchaseToken;
        @SerializedName("productId")
        String productId;
        @SerializedName("subscription")
        //订阅
        Boolean subscription;

        /**
         * The flag is a boxed Boolean, so a caller may pass null as well as true or false.
         */
        public PurchaseRequest(String token, String productId, Boolean subscription) {
            this.purchaseToken = token;
            this.productId = productId;
            this.subscription = subscription;
        }
    }

    @SerializedName("partnerId")
    String partnerId;
    @SerializedName("userInfo")
    UserInfo userInfo;
    @SerializedName("purchaseList")
    List<PurchaseRequest> purchaseRequestList;

    public UploadPurchaseRequest(String partnerId,
                                 UserInfo userInfo,
                                 List<PurchaseRequest> purchaseRequestList) {
        this.partnerId = partnerId;
        this.userInfo = userInfo;
        this.purchaseRequestList = purchaseRequestList;
    }
}
