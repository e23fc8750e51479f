/*
 * Turns the decoder's JSON transcript into a fastjson object holding an action code, a parameter
 * string and the query. The transcript's action is looked up in a map built from each code's
 * grammar string. Missing parameters or an unknown action fall back to GARBAGE, and a call to a
 * predefined contact is rewritten as a call to that number.
 */
package com.torsazo.speech.offline.recognizer;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.be.speech.recognizer.jni.GrammarUtil;
import com.torsazo.speech.offline.semantic.PredefinedWords;
import com.torsazo.speech.util.Dbg;

import java.util.HashMap;
import java.util.Map;

public class TorsazoOfflineAsrResultProcessor {
    private static final String TAG = "[SpeechSDK]"
            + TorsazoOfflineAsrResultProcessor.class.getSimpleName();

    // Action code match.
    private Map<String, ActionCodeType> stringToActionCodeMap = new HashMap<String, ActionCodeType>();

    /**
     * If two codes share a grammar string, the later enum constant keeps the map entry.
     */
    public TorsazoOfflineAsrResultProcessor() {
        for (ActionCodeType actionCode : ActionCodeType.class.getEnumConstants()) {
            String actionCodeString = GrammarUtil.GetActionCodeString(actionCode);
            stringToActionCodeMap.put(actionCodeString, actionCode);
        }
    }

    public JSONObject parseOfflineResult(String finalTranscript) {
        // An empty transcript, such as the one produced when confidence is negative, yields null
        // so the caller reports an error.
        if (finalTranscript.isEmpty()) {
            return null;
        }
        try {
            JSONObject jsonFinalTranscript = JSONObject.parseObject(finalTranscript);
            String actionCodeStr = jsonFinalTranscript.get("action").toString();
            String query = jsonFinalTranscript.get("query").toString();
            // An unknown action string gives a null code, which is treated as garbage below.
            ActionCodeType actionCode = stringToActionCodeMap.get(actionCodeStr);
            String contactParam = "";
            String contactName = "";
            if (jsonFinalTranscript.containsKey("param")) {
                contactParam = jsonFinalTranscript.get("param").toString();
            }
            // A result without params, or with an unknown action, is treated as garbage.
            if (contactParam.length() == 0 || actionCode == null) {
                actionCode = ActionCodeType.GARBAGE;
            } else {
                // The parameter is itself a JSON string; only its NAME field is read, and
                // contactParam is passed on unparsed.
                JSONObject contaceNameObject = JSONObject.parseObject(contactParam);
                contactName = contaceNameObject.getString("NAME");
            }
            JSONObject output = new JSONObject();
            // Predefined contact names are dialed as numbers.
            if (ActionCodeType.CALL.equals(actionCode)
                    && PredefinedWords.predefinedContacts.contains(contactName)) {
                // For example, a CALL whose NAME is in predefinedContacts becomes CALL_NUM with a
                // param of {"PHONENUM": name}, the name itself used as the number.
                output.put("code", ActionCodeType.CALL_NUM);
                JSONObject param = new JSONObject();
                param.put("PHONENUM", contactName);
                contactParam = param.toString();
            } else {
                output.put("code", actionCode);
            }
            output.put("param", contactParam);
            output.put("query", query);
            return output;
        } catch (JSONException e) {
            Dbg.e(TAG, e.toString());
        }
        return null;
    }

}
