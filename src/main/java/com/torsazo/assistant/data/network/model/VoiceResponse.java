/*
 * Extends the common response with one page of VoiceItem entries, held as an array, plus the page
 * size.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;

public class VoiceResponse<T> extends CommonResponse {

    @SerializedName("items")
    public VoiceItem<T>[] items;

    @SerializedName("page_size")
    public int pageSize;

}
