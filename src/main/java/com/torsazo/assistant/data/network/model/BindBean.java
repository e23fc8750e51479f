package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * The bind record of a speaker: who it is bound to, if anyone.
 */
public class BindBean implements JsonBean {
    @SerializedName("ok")
    public boolean ok;
    @SerializedName("bind_record_resp")
    public BindRecordResp bindRecordResp;

    public static class BindRecordResp implements JsonBean {
        @SerializedName("wwid")
        public String wwid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("phone")
        public String phone;
    }
}
