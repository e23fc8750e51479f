package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Redeems one voucher at one music service.
 */
public class MusicRegisterRequest implements JsonBean {
    @SerializedName("voucherId")
    private String voucherId;
    @SerializedName("provider")
    private String provider;

    public MusicRegisterRequest(String voucherId, String provider) {
        this.voucherId = voucherId;
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
