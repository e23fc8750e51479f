package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The music vouchers that came with the user's speakers.
 */
public class AuthVoucherResponse implements JsonBean {
    @SerializedName("err_code")
    public int errCode;
    @SerializedName("voucher")
    public List<VoucherBean> voucher = new ArrayList<>();

    @Override
    public String toString() {
        return "AuthVoucherResponse{errCode=" + errCode + ", voucher=" + voucher.size() + '}';
    }

    /** One voucher; status 0 means not redeemed yet. */
    public static class VoucherBean implements JsonBean {
        @SerializedName("name")
        public String name;
        @SerializedName("status")
        public int status;
        @SerializedName("device_model_name")
        public String deviceModelName;
        @SerializedName("device_serial_no")
        public String deviceSerialNo;
        @SerializedName("voucher_code")
        public String voucherCode;
        @SerializedName("content_provider")
        public List<Providers> contentProvider = new ArrayList<>();
    }

    /** A music service a voucher can be redeemed at. */
    public static class Providers implements JsonBean {
        @SerializedName("provider_name")
        public String providerName;
        @SerializedName("display_name")
        public String displayName;

        public Providers(String providerName, String displayName) {
            this.providerName = providerName;
            this.displayName = displayName;
        }
    }
}
