/*
 * Maps an SMS result. The recipient NAME comes from the abstract-option JSON and the message
 * content from a separate argument, and the params carry one contact detail plus the content. Only
 * the SMS action code is accepted.
 */
package com.torsazo.speech.offline.semantic.watch;

import android.text.TextUtils;

import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.util.Dbg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsQueryAnalyzer extends OfflineQueryAnalyzer {
  protected String mContent = "";
  /**
   * Never assigned in this class, so details carry "" for the number.
   */
  protected String mPhoneNumber = "";
  protected String mName = "";
  protected String mPinyin = "";

  public SmsQueryAnalyzer(ActionCodeType type, String abstractOption, String query,
                          String content) {
    if (!ActionCodeType.SMS.equals(type)) {
      throw new RuntimeException("[SpeechSDK]SmsQuery Action code " + type +
          " is not supported in this task");
    }
    try {
      JSONObject abstractJson = new JSONObject(abstractOption);
      // getString throws if NAME is missing, and the catch then skips every later assignment:
      // mType, mSemanticAction, mTask and mQuery stay null, so their getters throw, and mContent
      // stays "".
      mName = abstractJson.getString("NAME");
      // Fixed text, not derived from the name.
      mPinyin = "Pls put pinyin or character here.";
      mType = "sms_one";
      mSemanticAction = "com.torsazo.semantic.action.SMS";
      mTask = "public.sms";
      mQuery = query;
      mContent = content;
    } catch (JSONException e) {
      Dbg.e("[SpeechSDK]SmsQuery", e.toString());
    }
  }

  @Override
  protected JSONObject mockParamsJson() throws JSONException {
    // Unlike the base version, the params hold both the details array and the content.
    JSONObject paramsJson = new JSONObject();
    paramsJson.put("details", mockDetailsJson());
    paramsJson.put("content", mContent);
    return paramsJson;
  }

  @Override
  protected JSONArray mockDetailsJson() throws JSONException {
    JSONArray detailsArray = new JSONArray();
    JSONObject detailObject = new JSONObject();
    detailObject.put("phoneNumber", mPhoneNumber);
    detailObject.put("name", mName);
    detailObject.put("pinyin", mPinyin);
    detailsArray.put(detailObject);
    return detailsArray;
  }

  @Override
  protected JSONObject mockExtrasJson() throws JSONException {
    JSONObject extrasJson = new JSONObject();
    // The name takes priority; with an empty name and number the extras object is empty.
    if (!TextUtils.isEmpty(mName)) {
      extrasJson.put("name", mName + "::" + mName);
    } else if (!TextUtils.isEmpty(mPhoneNumber)) {
      extrasJson.put("phoneNumber", mPhoneNumber + "::" + mPhoneNumber);
    }
    return extrasJson;
  }
}
