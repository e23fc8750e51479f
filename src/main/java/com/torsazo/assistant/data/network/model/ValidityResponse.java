/*
 * Models a validity query reply: error code, message and detail strings plus a list of per-partner
 * records, each with a partner id, partner name and expiry date. The fields are private, so values
 * arrive through JSON deserialization and are read through getters. errDetail has no getter and
 * only shows up in toString. In ValidityData the name and expiry also have setters, while the
 * partner id stays read-only.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

import java.util.List;

public class ValidityResponse implements JsonBean {

    public static class ValidityData implements JsonBean {
        @SerializedName("partnerId")
        private String partnerId;
        @SerializedName("partnerName")
        private String partnerName;
        /**
         * The expiry is kept as raw text; nothing here parses it as a date.
         */
        @SerializedName("expiredDate")
        private String expiredDate;

        public String getPartnerId() {
            return partnerId;
        }

        public String getPartnerName() {
            return partnerName;
        }

        public void setPartnerName(String partnerName) {
            this.partnerName = partnerName;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        /**
         * Each value is wrapped in single quotes, so a null field prints as 'null'.
         */
        @Override
        public String toString() {
            return "ValidityData{" +
                    "partnerId='" + partnerId + '\'' +
                    ", partnerName='" + partnerName + '\'' +
                    ", expiredDate='" + expiredDate + '\'' +
                    '}';
        }
    }

    @SerializedName("errCode")
    private String errCode;
    @SerializedName("errMsg")
    private String errMsg;
    @SerializedName("errDetail")
    private String errDetail;
    @SerializedName("validityDataList")
    private List<ValidityData> validityDataList;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Returns the stored list itself, which is null if the reply had no validityDataList key.
     */
    public List<ValidityData> getValidityDataList() {
        return validityDataList;
    }

    /**
     * A null validityDataList is shown as "null".
     */
    @Override
    public String toString() {
        return "ValidityResponse{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", errDetail='" + errDetail + '\'' +
                ", validityDataList=" + validityDataList +
                '}';
    }
}
