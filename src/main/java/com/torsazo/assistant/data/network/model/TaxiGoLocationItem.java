package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * One saved taxi location.
 */
public class TaxiGoLocationItem implements JsonBean {
    @SerializedName("address")
    private String address;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    @SerializedName("source")
    private String source;

    public String getAddress() {
        return address;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "TaxiGoLocationItem{address='" + address + "', lat=" + lat + ", lng=" + lng
                + ", source='" + source + "'}";
    }
}
