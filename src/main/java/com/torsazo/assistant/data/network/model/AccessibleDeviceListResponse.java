package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;
import java.util.List;

/**
 * The smart-home platforms the user has authorised.
 */
public class AccessibleDeviceListResponse extends CommonResponse {
    @SerializedName("auths")
    public List<Auth> auths;

    public static class Auth implements JsonBean {
        @SerializedName("type")
        public String type;
        @SerializedName("name")
        public String name;
    }
}
