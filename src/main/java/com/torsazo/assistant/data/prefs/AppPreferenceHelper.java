/*
 * Reads and writes app-wide flags and values in the application's default SharedPreferences, each
 * through static getters and setters that share a literal key. Every write uses apply(), which
 * updates memory at once and saves to disk in the background. Defaults decide first-run behaviour:
 * newbie, weather warning, global push and the permission screen start true, debug logging starts
 * false, the version code -1 and the strings null.
 */
package com.torsazo.assistant.data.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torsazo.android.common.utils.ApplicationUtils;

/**
 * Helper class for APP level settings.
 */
public class AppPreferenceHelper {

    /**
     * Looks the preferences up again on every call instead of caching them.
     */
    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(ApplicationUtils.getApplication());
    }

    /**
     * @return true if this is the very first time use app.
     */
    public static boolean isNewbie() {
        return getPrefs().getBoolean("key_newbie", true);
    }

    /**
     * The newbie state reads true until this stores false; setNewbie can bring it back.
     */
    public static void setNotNewbie() {
        getPrefs().edit().putBoolean("key_newbie", false).apply();
    }

    public static void setNewbie() {
        getPrefs().edit().putBoolean("key_newbie", true).apply();
    }

    public static String getLocationInfo() {
        return getPrefs().getString("location_info", null);
    }

    /**
     * Writes false under three keys built by appending codeName, e.g. codeName "x" clears
     * key_morningx, key_middayx and key_otherx. Each write opens its own editor and calls apply.
     */
    public static void clearHit(String codeName) {
        getPrefs().edit().putBoolean("key_morning"+codeName,false).apply();
        getPrefs().edit().putBoolean("key_midday"+codeName,false).apply();
        getPrefs().edit().putBoolean("key_other"+codeName,false).apply();
    }


    public static void setVersionCode(int vc) {
        getPrefs().edit().putInt("key_version_code", vc).apply();
    }

    /**
     * Returns -1 when no version code has been stored.
     */
    public static int getVersionCode() {
        return getPrefs().getInt("key_version_code", -1);
    }

    public static boolean isWeatherWarningEnabled() {
        return getPrefs().getBoolean("key_enable_weather_warning", true);
    }

    public static void setWeatherWarningEnabled(boolean isEnable) {
        getPrefs().edit().putBoolean("key_enable_weather_warning", isEnable).apply();
    }


    public static boolean isGlobalPushEnable(){
        return getPrefs().getBoolean("key_enable_global_push", true);
    }

    public static void setGlobalPushEnable(boolean enabled){
        getPrefs().edit().putBoolean("key_enable_global_push", enabled).apply();
    }

    public static boolean isShowPermission(){
        return getPrefs().getBoolean("key_show_permission_activity", true);
    }

    public static void setShowPermission(boolean enabled){
        getPrefs().edit().putBoolean("key_show_permission_activity", enabled).apply();
    }

    public static void setWeatherPushText(String text){
        getPrefs().edit().putString("weather_push_text", text).apply();
    }

    public static String getWeatherPushText(){
        return getPrefs().getString("weather_push_text", null);
    }

    public static String getForkToken() {
        return getPrefs().getString("key_fork_token", null);
    }

    public static void setForkToken(String forkToken) {
        getPrefs().edit().putString("key_fork_token", forkToken).apply();
    }

    public static boolean isDebugLogEnabled() {
        return getPrefs().getBoolean("enable_debug_log", false);
    }

    public static void setDebugLogEnabled(boolean enable) {
        getPrefs().edit().putBoolean("enable_debug_log", enable).apply();
    }
}
