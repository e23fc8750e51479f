package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Reply of the taxi server: errorCode 0 means success.
 */
public class TaxiGoResponse implements JsonBean {
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("errorDetail")
    private String errorDetail;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    /** The taxi profile of a user. */
    public static class TaxiGoProfileResponse extends TaxiGoResponse {
        @SerializedName("userProfile")
        private TaxiGoProfile userProfile;

        public TaxiGoProfile getUserProfile() {
            return userProfile;
        }
    }
}
