package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Reply to a voucher redemption: err_code 0 redeemed, 122 the service is not linked.
 */
public class SetVoucherResponse implements JsonBean {
    @SerializedName("err_code")
    public int errCode;
    @SerializedName("err_msg")
    public String errMsg;

    @Override
    public String toString() {
        return "SetVoucherResponse{errCode=" + errCode + ", errMsg='" + errMsg + "'}";
    }
}
