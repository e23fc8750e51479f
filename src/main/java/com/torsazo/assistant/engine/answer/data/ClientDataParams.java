/*
 * Holds the fields shared by the params payloads: a "details" array of entries typed by Entry, a
 * search-results page URL and a map image URL, all filled by Gson.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.annotations.SerializedName;

public class ClientDataParams<Entry> {

    @SerializedName("details")
    private Entry[] mEntries;
    @SerializedName("searchResultUrl")
    private String mWebPageUrl;
    @SerializedName("locationMarkersImage")
    private String mLocationMapUrl;

    public Entry[] getEntries() {
        return mEntries;
    }

    public String getWebPageUrl() {
        return mWebPageUrl;
    }

    public String getLocationMapUrl() {
        return mLocationMapUrl;
    }
}
