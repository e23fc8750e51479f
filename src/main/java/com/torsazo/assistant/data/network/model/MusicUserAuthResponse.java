package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.List;

/**
 * The music vouchers of a user in the activity center.
 */
public class MusicUserAuthResponse implements JsonBean {
    @SerializedName("vouchers")
    private List<Vouchers> vouchers;

    public List<Vouchers> getVouchers() {
        return vouchers;
    }

    /** One voucher; status 0 means not redeemed yet. */
    public static class Vouchers implements JsonBean {
        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("status")
        public int status;
        @SerializedName("provider")
        public List<Provider> provider;
    }

    public static class Provider implements JsonBean {
        @SerializedName("providerName")
        public String providerName;
        @SerializedName("displayName")
        public String displayName;
    }
}
