/*
 * Maps a phone-call result to the watch query format. The constructor reads NAME, PHTYPE and
 * PHONENUM from the abstract-option JSON, and the overridden builders emit one contact detail and
 * an extra holding either the name or the number. CALL, CALL_NUM and VOICE_ACTIONS codes are
 * accepted.
 */
package com.torsazo.speech.offline.semantic.watch;

import android.text.TextUtils;

import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.util.Dbg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallQueryAnalyzer extends OfflineQueryAnalyzer {
  // TODO: Use message or JSONObject instead of String name and phoneNumber.
  protected String mPhoneNumber = "";
  protected String mName = "";
  /**
   * Never assigned in this class, so the detail's pinyin is "".
   */
  protected String mPinyin = "";

  public CallQueryAnalyzer(ActionCodeType type, String abstractOption, String query) {
    if (!ActionCodeType.CALL.equals(type) && !ActionCodeType.CALL_NUM.equals(type) &&
        !ActionCodeType.VOICE_ACTIONS.equals(type)) {
      throw new RuntimeException("[SpeechSDK]CallQuery Action code " + type +
          " is not supported in this task");
    }
    // Reset before parsing so that absent keys leave empty strings; mType set to "" rather than
    // null keeps getType from throwing.
    mName = "";
    mType = "";
    mPhoneNumber = "";
    try {
      JSONObject abstractJson = new JSONObject(abstractOption);
      if (abstractJson.has("NAME")) {
        mName = abstractJson.getString("NAME");
      }
      if (abstractJson.has("PHTYPE")) {
        mType = abstractJson.getString("PHTYPE");
      }
      if (abstractJson.has("PHONENUM")) {
        mPhoneNumber = abstractJson.getString("PHONENUM");
      }
      // If the option is not valid JSON, the catch skips these lines, so mSemanticAction, mTask
      // and mQuery stay null and their getters throw when called.
      mSemanticAction = "com.torsazo.semantic.action.CALL";
      mTask = "public.call";
      mQuery = query;

      // TODO: Support the pinyin generation.
    } catch (JSONException e) {
      Dbg.e("[SpeechSDK]CallQuery", e.toString());
    }
  }

  @Override
  protected JSONArray mockDetailsJson() throws JSONException {
    JSONArray details = new JSONArray();
    JSONObject phoneObject = new JSONObject();
    phoneObject.put("phoneNumber", mPhoneNumber);
    phoneObject.put("name", mName);
    phoneObject.put("pinyin", mPinyin);
    details.put(phoneObject);
    return details;
  }

  @Override
  protected JSONObject mockExtrasJson() throws JSONException {
    JSONObject extrasJson = new JSONObject();
    // The name takes priority over the number; when both are empty the extras object is empty.
    if (!TextUtils.isEmpty(mName)) {
      extrasJson.put("name", mName + "::" + mName);
    } else if (!TextUtils.isEmpty(mPhoneNumber)) {
      extrasJson.put("phoneNumber", mPhoneNumber + "::" + mPhoneNumber);
    }
    return extrasJson;
  }
}
