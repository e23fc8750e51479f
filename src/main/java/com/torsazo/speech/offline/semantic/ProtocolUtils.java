/*
 * Maps the configured output flavor to task identifiers, and reads or rewrites the contact name
 * inside an SMS candidate JSON string. The static initializer picks the identifiers once from
 * ConfigUtils.getOutput(). The "lite" flavor sets no contact task, so getContactTask returns null
 * there, and an unrecognized flavor leaves all four null. The two JSON helpers branch on the same
 * flavor: "watch" candidates keep the name under content.data[0].params.details[0], and "lite"
 * candidates keep it under clientAction.extras as a "display::value" pair. Parsing failures and
 * unknown flavors give null instead of a thrown JSONException.
 */
package com.torsazo.speech.offline.semantic;

import android.text.TextUtils;

import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUtils {

    static String TAG = "[SpeechSDK]ProtocolUtils";
    private static String sCallTask;
    private static String sSms;
    private static String sControl;
    private static String sContact;

    static {
        if (ConfigUtils.getOutput().equals("lite")) {
            sCallTask = "com.torsazo.semantic.action.CALL.DIAL";
            sControl = "com.torsazo.semantic.action.CONTROL";
            sSms = "com.torsazo.semantic.action.SMS.SEND";
        } else if (ConfigUtils.getOutput().equals("watch")) {
            sCallTask = "public.call";
            sControl = "public.control";
            sContact = "public.name";
            sSms = "public.sms";
        }
    }

    public static String getCallTask() {
        return sCallTask;
    }

    public static String getContactTask() {
        return sContact;
    }

    public static String getControlTask() {
        return sControl;
    }

    public static String getSmsTask() {
        return sSms;
    }

    /**
     * Returns a new JSON string with the contact name replaced, or null when the flavor is
     * unrecognized or the expected path is missing. For "watch" the name is written directly; for
     * "lite" only the part after "::" changes, e.g. "Mom::Mom" with name "10086" becomes
     * "Mom::10086".
     */
    public static String replaceSMSContactName(String smsCandidate, String name) {
        if (ConfigUtils.getOutput().equals("watch")) {
            try {
                JSONObject candidate = new JSONObject(smsCandidate);
                // modify contact name
                candidate.getJSONObject("content").getJSONArray("data")
                        .getJSONObject(0).getJSONObject("params")
                        .getJSONArray("details").getJSONObject(0)
                        .put("name", name);
                return candidate.toString();
            } catch (JSONException e) {
                Dbg.d(TAG, "Extract contact name exception " + e);
                return null;
            }
        } else if (ConfigUtils.getOutput().equals("lite")) {
            try {
                JSONObject candidate = new JSONObject(smsCandidate);
                // modify contact name
                JSONObject extras = candidate.getJSONObject("clientAction").getJSONObject("extras");
                String originName = extras.getString("name");
                // A stored name without "::" gives -1 here, and substring(0, -1) then throws
                // StringIndexOutOfBoundsException, which the JSONException catch does not handle.
                int nameIndex = originName.indexOf("::");
                String displayTextName = originName.substring(0, nameIndex);
                // The new name replaces the value part, which the app acts on.
                extras.put("name", displayTextName + "::" + name);
                return candidate.toString();
            } catch (JSONException e) {
                Dbg.d(TAG, "Extract contact name exception " + e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the contact name only when the candidate is an SMS task; a call or other task yields
     * null, as do empty input, malformed JSON and an unrecognized flavor.
     */
    public static String extractSMSCallContactName(String candidate) {
        if (TextUtils.isEmpty(candidate)) {
            return null;
        }

        if (ConfigUtils.getOutput().equals("watch")) {
            String name;
            boolean is_sms;
            try {
                JSONObject all = new JSONObject(candidate);
                JSONObject content = all.getJSONObject("content");
                name = content.getJSONArray("data").getJSONObject(0)
                        .getJSONObject("params").getJSONArray("details")
                        .getJSONObject(0).getString("name");
                is_sms = "public.sms".equals(content.getString("task"));
            } catch (Exception e) {
                Dbg.d(TAG, "Extract contact name exception " + e);
                return null;
            }
            if (is_sms) {
                return name;
            } else {
                return null;
            }
        } else if (ConfigUtils.getOutput().equals("lite")) {
            String displayName;
            boolean is_sms;
            try {
                JSONObject all = new JSONObject(candidate);
                JSONObject clientAction = all.getJSONObject("clientAction");
                JSONObject data = clientAction.getJSONObject("extras");
                String originName = data.getString("name");
                String action = clientAction.getString("action");
                // The display part before "::" is returned, e.g. "Mom::10086" gives "Mom"; as in
                // replaceSMSContactName, a name lacking "::" makes substring throw an exception
                // that is not caught here.
                int nameIndex = originName.indexOf("::");
                displayName = originName.substring(0, nameIndex);
                is_sms = action.equals("com.torsazo.semantic.action.SMS.SEND");
            } catch (JSONException e) {
                Dbg.e(TAG, "JSON Exception:", e);
                return null;
            }
            if (is_sms) {
                return displayName;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
