/*
 * Base for the lite offline analyzers: it supplies default JSON sections and a string-keyed
 * dispatcher that callers use to fetch them. getParamData upper-cases the method name, maps it to
 * a DetailMethods constant and calls the matching getter. Subclasses override those getters to
 * fill in their action, extras and spoken text. Subclass constructors are expected to set mQuery,
 * and getQuery throws until they do.
 */
package com.torsazo.speech.offline.semantic.lite;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.speech.offline.semantic.OfflineQueryAnalyzerInterface;

import java.util.Locale;

public class OfflineQueryAnalyzer implements OfflineQueryAnalyzerInterface {
    public enum DetailMethods {
        GET_CONTROL,
        GET_CLIENT_ACTION,
        GET_CLIENT_DATA,
        GET_LANGUAGE_OUTPUT,
        GET_QUERY,
    }

    protected final String EXECTYPE_TAG = "execType";
    protected final String VOICECONTROL_TAG = "voiceControl";
    protected final String ACTION_TAG = "action";
    protected final String AUTO_TAG = "auto";
    protected final String EXTRAS_TAG = "extras";
    protected final String DISPLAYTEXT = "displayText";
    protected final String TTS = "tts";

    private final String VOICE_ACTION = "voice_action";
    private final String CONTROL_END = "end";

    protected String mQuery = null;

    @Override
    public Object getParamData(String strMethod) {
        // Locale.ROOT keeps the upper-casing independent of the default locale, e.g. "get_query"
        // becomes GET_QUERY. An unknown name makes valueOf throw IllegalArgumentException instead
        // of reaching the default branch.
        DetailMethods method = DetailMethods.valueOf(strMethod.toUpperCase(Locale.ROOT));
        JSONObject object = null;
        switch (method) {
            case GET_CONTROL:
                object = getControl();
                break;
            case GET_CLIENT_ACTION:
                object = getClientAction();
                break;
            case GET_CLIENT_DATA:
                object = getClientData();
                break;
            case GET_LANGUAGE_OUTPUT:
                object = getLanguageOutput();
                break;
            case GET_QUERY:
                // GET_QUERY yields a String, which is why this branch returns directly instead of
                // going through the JSONObject variable.
                return getQuery();
            default:
                return null;
        }
        return object;
    }

    /**
     * The default control pairs execType "voice_action" with voiceControl "end";
     * SmsQueryAnalyzerLite falls back to it once message content is known.
     */
    public JSONObject getControl() {
        JSONObject object = new JSONObject();
        object.put(EXECTYPE_TAG, VOICE_ACTION);
        object.put(VOICECONTROL_TAG, CONTROL_END);
        return object;
    }

    public JSONObject getClientAction() {
        return new JSONObject();
    }

    public JSONObject getLanguageOutput() {
        return new JSONObject();
    }

    public String getQuery() {
        if (mQuery == null) {
            throw new RuntimeException("[SpeechSDK]OfflineQueryLitePls set the query first!");
        }
        return mQuery;
    }

    public JSONObject getClientData() {
        return new JSONObject();
    }
}
