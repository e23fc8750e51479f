package com.torsazo.android.common.ota;

import org.json.JSONObject;

/** The latest file the update server offers: where to get it, its MD5 and its version number. */
public class UpdateInfo {

    public String url;
    public String md5;
    public long number;

    /** Missing fields stay empty ("" / 0), which the callers read as "no update". */
    public static UpdateInfo parseFromJSONObject(JSONObject json) {
        UpdateInfo info = new UpdateInfo();
        info.url = json.optString("url");
        info.md5 = json.optString("md5");
        info.number = json.optLong("number");
        return info;
    }

    @Override
    public String toString() {
        return "UpdateInfo{url=" + url + ", md5=" + md5 + ", number=" + number + "}";
    }
}
