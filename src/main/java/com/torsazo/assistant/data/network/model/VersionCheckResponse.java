/*
 * Reads a version check reply with a name and separate iOS and Android version numbers; only the
 * Android number has a getter.
 */
package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import com.torsazo.android.common.json.JsonBean;

public class VersionCheckResponse implements JsonBean {
    @SerializedName("name")
    String name;
    @SerializedName("ios_version")
    int iosVersion;
    @SerializedName("android_version")
    int androidVersion;

    public int getAndroidVersion() {
        return androidVersion;
    }

    /**
     * The int versions are printed inside quotes, e.g. 12 prints as androidVersion='12'.
     */
    @Override
    public String toString() {
        return "VersionCheckResponse{" +
                "name='" + name + '\'' +
                ", iosVersion='" + iosVersion + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                '}';
    }
}
