package com.torsazo.assistant.data.protocol;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Payloads of the messages that the push channel delivers to the app.
 */
public class MessageBean {

    /**
     * Body of a "sync_data" message: which data changed on the server (voice_query, voice_note or
     * alarm).
     */
    public static class DataType implements JsonBean {
        @SerializedName("dataType")
        public String dataType;
    }
}
