/*
 * Stores voice settings in a private "voice" preferences file: the hotword, TTS effect and
 * speaker, on/off switches for TTS and hotword, and a last fetch time per source. The setters for
 * hotword, effect and speaker also pass the new value to the AssistantEngine singleton, so the
 * engine follows the stored setting. Listeners can be registered on the same file to hear about
 * changes to any of these keys.
 */
package com.torsazo.assistant.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.engine.AssistantEngine;

public class VoicePreferenceHelper {

    private static SharedPreferences getPrefs() {
        return ApplicationUtils.getApplication()
                .getSharedPreferences("voice", Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences keeps registered listeners only weakly, so the caller must hold its own
     * reference for callbacks to continue.
     */
    public static void addChangeListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        getPrefs().registerOnSharedPreferenceChangeListener(l);
    }

    public static void removeChangeListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        getPrefs().unregisterOnSharedPreferenceChangeListener(l);
    }

    /**
     * Null or empty input is ignored. The check uses getHotword, so passing the default value
     * before anything is stored also skips the write.
     */
    public static void setHotword(String hotword) {
        if (TextUtils.isEmpty(hotword)) {
            return;
        }
        //if hotword changed,then update to engine
        if (!hotword.equals(getHotword())) {
            getPrefs().edit().putString("key_hotword", hotword).apply();
            AssistantEngine.getInstance().setHotwordContent(hotword);
        }
    }

    public static String getHotword() {
        return getPrefs().getString("key_hotword", "aijiangaijiang");
    }

    public static void setTtsEffect(String effect) {
        // Null is stored and sent as an empty string, which is also what getTtsEffect returns when
        // unset.
        getPrefs().edit().putString("key_tts_effect",effect == null?"":effect).apply();
        AssistantEngine.getInstance().setTtsEffect(effect == null?"":effect);
    }

    public static String getTtsEffect() {
        return getPrefs().getString("key_tts_effect","");
    }

    public static void setTtsSpeaker(String speaker) {
        getPrefs().edit().putString("key_tts_speaker",speaker == null?"":speaker).apply();
        AssistantEngine.getInstance().setTtsSpeaker(speaker == null?"":speaker);
    }

    public static String getTtsSpeaker() {
        return getPrefs().getString("key_tts_speaker","");
    }

    public static boolean isTtsEnabled() {
        // TTS state is stored as an int, 1 for on, defaulting to 1, while the hotword switch is a
        // boolean.
        return getPrefs().getInt("tts_enabled", 1) == 1;
    }

    public static boolean isHotwordEnabled() {
        return getPrefs().getBoolean("hotword_enabled", true);
    }

    /**
     * Writes 0 if the stored value is 1, otherwise 1, so any stored value other than 1 becomes 1.
     */
    public static void toggleTtsStatus() {
        getPrefs().edit().putInt("tts_enabled", isTtsEnabled() ? 0 : 1).apply();
    }

    public static void toggleHotwordStatus() {
        getPrefs().edit().putBoolean("hotword_enabled", !isHotwordEnabled()).apply();
    }

    public static void setLastFetchTime(String source, long time) {
        getPrefs().edit().putLong(getLastQueryKey(source), time).apply();
    }

    public static long getLastFetchTime(String source) {
        return getPrefs().getLong(getLastQueryKey(source), 0);
    }

    /**
     * A null source fails the precondition check. E.g. source "weather" gives
     * last_query_time_weather, and getLastFetchTime returns 0 until that key is set.
     */
    private static String getLastQueryKey(String source) {
        Preconditions.checkNotNull(source);
        return "last_query_time_" + source;
    }
}
