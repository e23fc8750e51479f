package com.torsazo.assistant.account.data.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

/**
 * Reply to an avatar upload.
 */
public class ImageUploadResponse extends CommonResponse {
    @SerializedName("result")
    public Result result;

    public static class Result implements JsonBean {
        @SerializedName("image_url")
        public String imageUrl;
    }
}
