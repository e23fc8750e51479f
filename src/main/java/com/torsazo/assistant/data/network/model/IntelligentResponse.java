package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Reply of the feedback server; Item is one push switch of the user.
 */
public class IntelligentResponse implements JsonBean {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;

    public static class Item implements JsonBean {
        @SerializedName("type")
        public String type;
        @SerializedName("user_feedback_status")
        public boolean userFeedbackStatus;

        @Override
        public String toString() {
            return "Item{type='" + type + "', userFeedbackStatus=" + userFeedbackStatus + '}';
        }
    }

    @Override
    public String toString() {
        return "IntelligentResponse{code=" + code + ", message='" + message + "'}";
    }
}
