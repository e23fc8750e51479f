package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.List;

/**
 * Redeems vouchers at the chosen music services.
 */
public class AuthVoucherBody implements JsonBean {
    @SerializedName("redeem_voucher")
    public List<RedeemVoucherBean> redeemVoucher;

    public static class RedeemVoucherBean implements JsonBean {
        @SerializedName("name")
        public String name;
        @SerializedName("voucher_code")
        public String voucherCode;
        @SerializedName("device_serial_no")
        public String deviceSerialNo;
        @SerializedName("provider")
        public String provider;
    }
}
