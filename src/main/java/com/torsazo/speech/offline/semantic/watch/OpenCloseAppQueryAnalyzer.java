/*
 * Converts an app open or close result into control_one params: action "1" for open or "0" for
 * close, and the app name as the object. It emits no semantic JSON.
 */
package com.torsazo.speech.offline.semantic.watch;

import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.util.Dbg;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCloseAppQueryAnalyzer extends OfflineQueryAnalyzer {

  private String mObject = null;
  private String mAction = null;

  public OpenCloseAppQueryAnalyzer(ActionCodeType type, String abstractOption, String query) {
    if (!ActionCodeType.APP.equals(type)) {
      throw new RuntimeException("[SpeechSDK]OpenCloseAppQuery Action code " + type +
          " is not supported in this task");
    }
    try {
      JSONObject abstractJson = new JSONObject(abstractOption);
      // TYPE is read into mType only to choose the action flag, and mType is then overwritten with
      // "control_one". A TYPE other than "open" or "close" leaves mAction null.
      mType = abstractJson.getString("TYPE").trim();
      mObject = abstractJson.getString("NAME");
      if (mType.equals("close")) {
        mAction = "0";
      } else if (mType.equals("open")) {
        mAction = "1";
      }
      mTask = "public.control";
      mQuery = query;
      mType = "control_one";
    } catch (JSONException e) {
      Dbg.e("[SpeechSDK]OpenCloseAppQuery", e.toString());
    }
  }

  @Override
  protected JSONObject mockParamsJson() throws JSONException {
    JSONObject paramsJson = new JSONObject();
    paramsJson.put("action", mAction);
    paramsJson.put("object", mObject);
    return paramsJson;
  }

  @Override
  public JSONObject mockSemanticJson() throws JSONException {
    // Returns null in place of the base object that pairs the action with extras.
    return null;
  }
}
