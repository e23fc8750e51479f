package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.List;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;

/**
 * The programs of the activity center.
 */
public class ActInfoResponse extends BaseResponse {
    @SerializedName("programs")
    public List<Program> programs;

    public static class Program implements JsonBean {
        @SerializedName("programId")
        public String programId;
        @SerializedName("name")
        public String name;
    }
}
