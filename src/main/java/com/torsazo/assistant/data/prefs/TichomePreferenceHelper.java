/*
 * Persists device state in a private "tichome" preferences file: the paired device list as one
 * fastjson string, plus per-device firmware fields (current version, new version, change log, OTA
 * status) under keys of the form deviceId-name. Two global values, the current device id and a
 * play flag, use the same key builder with a fixed word in the device id slot and an empty suffix.
 * remove clears the per-device fields for one device in a single edit, and clearPairedDevices
 * drops only the list.
 */
package com.torsazo.assistant.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

import java.util.List;

public class TichomePreferenceHelper {

    private static final String TICHOME_DEVICES = "tichome_devices";

    /**
     * A null or empty list returns without writing, so it cannot clear a stored list;
     * clearPairedDevices does that.
     */
    public static void setPairedDevices(List<DeviceInfo> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }

        try {
            String deviceJsonString = JSON.toJSONString(devices);
            getPrefs().edit().putString(TICHOME_DEVICES, deviceJsonString).apply();
        } catch (JSONException e) {
            LogUtil.e("TichomePreferenceHelper", "error convert list to json string.", e);
        }
    }

    public static void clearPairedDevices() {
        LogUtil.d("TichomePreferenceHelper","clearPairedDevices");
        getPrefs().edit().remove(TICHOME_DEVICES).apply();
    }

    /**
     * Returns null when nothing is stored, when the stored text is empty, or when parsing fails,
     * so callers get null rather than an empty list.
     */
    public static List<DeviceInfo> getPairedDevices() {
        String jsonString = getPrefs().getString(TICHOME_DEVICES, null);
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return JSON.parseArray(jsonString, DeviceInfo.class);
        } catch (JSONException e) {
            LogUtil.e("TichomePreferenceHelper", "error parse list from string.", e);
        }
        return null;
    }


    public static void setCurrentVersion(String deviceId, String currentVersion) {
        getPrefs().edit().putString(getKey(deviceId, "current_version"), currentVersion).apply();
    }

    public static String getCurrentVersion(String deviceId) {
        return getPrefs().getString(getKey(deviceId, "current_version"), "");
    }

    public static void setCurrentDeviceId(String currentDeviceId) {
        // getKey("current_deviceid", "") yields the key "current_deviceid-".
        getPrefs().edit().putString(getKey("current_deviceid",""), currentDeviceId).apply();
    }

    public static String getCurrentDeviceId() {
        return getPrefs().getString(getKey("current_deviceid",""), "");
    }

    public static void setIsPlay(boolean isPlay){
        getPrefs().edit().putBoolean(getKey("is_play",""), isPlay).apply();
    }

    public static boolean getIsPlay(){
        return getPrefs().getBoolean(getKey("is_play",""), false);
    }

    public static void setNewVersion(String deviceId, String newVersion) {
        getPrefs().edit().putString(getKey(deviceId, "new_version"), newVersion).apply();
    }

    public static String getNewVersion(String deviceId) {
        return getPrefs().getString(getKey(deviceId, "new_version"), "");
    }

    public static void setChangeLog(String deviceId, String changeLog) {
        getPrefs().edit().putString(getKey(deviceId, "change_log"), changeLog).apply();
    }

    public static String getChangeLog(String deviceId) {
        return getPrefs().getString(getKey(deviceId, "change_log"), "");
    }

    public static void setOtaStatus(String deviceId, int status) {
        getPrefs().edit().putInt(getKey(deviceId, "ota_status"), status).apply();
    }

    public static int getOtaStatus(String deviceId, int defaultValue) {
        return getPrefs().getInt(getKey(deviceId, "ota_status"), defaultValue);
    }

    /**
     * All four removals share one editor, so they are applied together by a single apply call.
     */
    public static void remove(String deviceId) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(getKey(deviceId, "current_version"));
        editor.remove(getKey(deviceId, "new_version"));
        editor.remove(getKey(deviceId, "change_log"));
        editor.remove(getKey(deviceId, "ota_status"));
        editor.apply();
    }

    /**
     * Joins with a hyphen, e.g. device "abc" and "ota_status" give "abc-ota_status"; a null
     * deviceId becomes the text "null".
     */
    private static String getKey(String deviceId, String key) {
        return deviceId + "-" + key;
    }

    private static SharedPreferences getPrefs() {
        return ApplicationUtils.getApplication()
                .getSharedPreferences("tichome", Context.MODE_PRIVATE);
    }
}
