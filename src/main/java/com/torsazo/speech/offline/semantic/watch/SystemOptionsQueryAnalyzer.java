/*
 * Converts a system-setting toggle into control_one params. TYPE picks action "1" for open or "0"
 * for close. NAME is replaced by its PredefinedWords.predefinedSystemOptions entry when one
 * exists, and is otherwise used as given. No semantic JSON is emitted.
 */
package com.torsazo.speech.offline.semantic.watch;

import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.offline.semantic.PredefinedWords;
import com.torsazo.speech.util.Dbg;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemOptionsQueryAnalyzer extends OfflineQueryAnalyzer {

  private String mObject = null;
  private String mAction = null;

  public SystemOptionsQueryAnalyzer(ActionCodeType type, String abstractOption, String query) {
    if (!ActionCodeType.SYSTEM_CMD.equals(type)) {
      throw new RuntimeException("[SpeechSDK]SystemOption Action code " + type +
          " is not supported in this task");
    }
    try {
      JSONObject abstractJson = new JSONObject(abstractOption);
      mType = abstractJson.getString("TYPE").trim();
      if (mType.equals("open")) {
        mAction = "1";
      } else if (mType.equals("close")) {
        mAction = "0";
      }
      String tmpObject = abstractJson.getString("NAME");
      // A NAME that is not in the map passes through unchanged as the object.
      if (PredefinedWords.predefinedSystemOptions.containsKey(tmpObject)) {
        mObject = PredefinedWords.predefinedSystemOptions.get(tmpObject);
      } else {
        mObject = tmpObject;
      }
      mTask = "public.control";
      mQuery = query;
      // Overwrites the trimmed TYPE. If NAME is missing, the exception skips this line and mType
      // keeps the TYPE text; if TYPE is missing, mType stays null.
      mType = "control_one";
    } catch (JSONException e) {
      Dbg.e("[SpeechSDK]SystemOption", e.toString());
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
    return null;
  }
}
