/*
 * Picks the offline query analyzer for a recognized action code and builds it from the raw JSON
 * and parameter string. Each helper checks ConfigUtils.getOutput() at call time and constructs the
 * lite-package class in "lite" mode or the watch-package class otherwise. getAnalyzer can return
 * null: GARBAGE gives null, and so does CALL_NUM with a phone number under two characters. A JSON
 * parse error in CALL_NUM or VOICE_ACTIONS is logged and also gives null. Any action code not
 * listed throws a RuntimeException.
 */
package com.torsazo.speech.offline.semantic;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.offline.recognizer.OfflineModelManager;
import com.torsazo.speech.offline.semantic.lite.BroadLinkSmartHomeVoiceActionQueryAnalyzerLite;
import com.torsazo.speech.offline.semantic.lite.CallQueryAnalyzerLite;
import com.torsazo.speech.offline.semantic.lite.OpenCloseAppQueryAnalyzerLite;
import com.torsazo.speech.offline.semantic.lite.SmsQueryAnalyzerLite;
import com.torsazo.speech.offline.semantic.lite.SystemOptionsQueryAnalyzerLite;
import com.torsazo.speech.offline.semantic.lite.SystemVoiceActionQueryAnalyzerLite;
import com.torsazo.speech.offline.semantic.watch.BroadLinkSmartHomeVoiceActionQueryAnalyzer;
import com.torsazo.speech.offline.semantic.watch.CallQueryAnalyzer;
import com.torsazo.speech.offline.semantic.watch.OpenCloseAppQueryAnalyzer;
import com.torsazo.speech.offline.semantic.watch.SmsQueryAnalyzer;
import com.torsazo.speech.offline.semantic.watch.SystemOptionsQueryAnalyzer;
import com.torsazo.speech.offline.semantic.watch.SystemVoiceActionQueryAnalyzer;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;

public class OfflineQueryAnalyzerFactory {
    private static final String TAG = "OfflineQueryAnalyzerFactory";

    /**
     * Callers must handle a null result as well as the RuntimeException from the default case.
     */
    public static OfflineQueryAnalyzerInterface getAnalyzer(ActionCodeType actionCodeType, String rawJson, String param) {
        OfflineQueryAnalyzerInterface queryAnalyzer = null;
        switch (actionCodeType) {
            case CALL:
                queryAnalyzer = getCallQueryAnalyzer(actionCodeType, rawJson, param);
                break;
            case CALL_NUM:
                try {
                    // Only JSONException is caught, so a missing PHONENUM key makes getString
                    // return null and the length call throws NullPointerException out of this
                    // method.
                    JSONObject obj = JSONObject.parseObject(rawJson);
                    // A one-digit number such as "5" gives no analyzer, while "10" passes this
                    // check.
                    if (obj.getString("PHONENUM").length() >= 2) {
                        queryAnalyzer = getCallQueryAnalyzer(actionCodeType, rawJson, param);
                    }
                } catch (JSONException e) {
                    Dbg.e(TAG, e.toString());
                }
                break;
            case VOICE_ACTIONS:
                try {
                    JSONObject obj = JSONObject.parseObject(rawJson);
                    // From here on only the DATA field, not the whole JSON, is passed on as the
                    // rawJson argument.
                    String data = obj.getString("DATA");
                    // A phrase that is neither a known voice command nor a page-specific command
                    // is sent to the smart-home analyzer; matching either one selects the system
                    // voice-action analyzer.
                    if (!OfflineModelManager.getInstance().isVoiceCommand(data)
                            && !OfflineModelManager.getInstance().isPageSpecificCommands(data)) {
                        queryAnalyzer = getSmartQueryAnalyzer(actionCodeType, data, param);
                    } else {
                        queryAnalyzer = getVoiceActionQueryAnalyzer(actionCodeType, data, param);
                    }
                } catch (JSONException e) {
                    Dbg.e(TAG, e.toString());
                }
                break;
            case APP:
                queryAnalyzer = getAppQueryAnalyzer(actionCodeType, rawJson, param);
                break;
            case SYSTEM_CMD:
                queryAnalyzer = getSystemQueryAnalyzer(actionCodeType, rawJson, param);
                break;
            case SMS:
                queryAnalyzer = getSmsAnalyzer(actionCodeType, rawJson, param);
                break;
            // Recognized noise is a valid outcome and returns null without logging or throwing.
            case GARBAGE:
                break;
            // Reached by any ActionCodeType constant not listed above, so adding a code requires a
            // new case here.
            default:
                throw new RuntimeException(TAG + "Action code " +
                        actionCodeType + " is not yet supported");
        }

        return queryAnalyzer;
    }

    private static OfflineQueryAnalyzerInterface getCallQueryAnalyzer(
        ActionCodeType code, String rawJson, String param) {
        // Reads the mode on each call, so the choice follows the current output setting, unlike
        // OfflineConfigUtil, which reads it once.
        if (ConfigUtils.getOutput().equals("lite")) {
            return new CallQueryAnalyzerLite(code, rawJson, param);
        } else {
            return new CallQueryAnalyzer(code, rawJson, param);
        }
    }

    private static OfflineQueryAnalyzerInterface getVoiceActionQueryAnalyzer(
        ActionCodeType code, String rawJson, String param) {
        if (ConfigUtils.getOutput().equals("lite")) {
            return new SystemVoiceActionQueryAnalyzerLite(code, rawJson, param);
        } else {
            return new SystemVoiceActionQueryAnalyzer(code, rawJson, param);
        }
    }

    private static OfflineQueryAnalyzerInterface getSmartQueryAnalyzer(
        ActionCodeType code, String rawJson, String param) {
        if (ConfigUtils.getOutput().equals("lite")) {
            return new BroadLinkSmartHomeVoiceActionQueryAnalyzerLite(code, rawJson, param);
        } else {
            // The non-lite smart-home analyzer is built from the code and param only, and the DATA
            // string is not passed.
            return new BroadLinkSmartHomeVoiceActionQueryAnalyzer(code, param);
        }
    }

    private static OfflineQueryAnalyzerInterface getAppQueryAnalyzer(
        ActionCodeType code, String rawJson, String param) {
        if (ConfigUtils.getOutput().equals("lite")) {
            return new OpenCloseAppQueryAnalyzerLite(code, rawJson, param);
        } else {
            return new OpenCloseAppQueryAnalyzer(code, rawJson, param);
        }
    }

    private static OfflineQueryAnalyzerInterface getSystemQueryAnalyzer(
        ActionCodeType code, String rawJson, String param) {
        if (ConfigUtils.getOutput().equals("lite")) {
            return new SystemOptionsQueryAnalyzerLite(code, rawJson, param);
        } else {
            return new SystemOptionsQueryAnalyzer(code, rawJson, param);
        }
    }

    private static OfflineQueryAnalyzerInterface getSmsAnalyzer(
        ActionCodeType code, String rawJson, String param) {
        if (ConfigUtils.getOutput().equals("lite")) {
            return new SmsQueryAnalyzerLite(code, rawJson, param);
        } else {
            // The non-lite SMS analyzer takes a fourth argument, given here as an empty string.
            return new SmsQueryAnalyzer(code, rawJson, param, "");
        }
    }
}
