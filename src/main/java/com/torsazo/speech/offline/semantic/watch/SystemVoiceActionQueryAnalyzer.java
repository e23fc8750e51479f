/*
 * Turns a voice-action command into control_one params with the action fixed at "1". The object is
 * the abstract option itself, replaced by its PredefinedWords.predefinedSystemFullCommands entry
 * when one exists. Only VOICE_ACTIONS is accepted, and no semantic JSON is emitted.
 */
package com.torsazo.speech.offline.semantic.watch;

import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.offline.semantic.PredefinedWords;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemVoiceActionQueryAnalyzer extends OfflineQueryAnalyzer {

  private String mObject = null;

  public SystemVoiceActionQueryAnalyzer(ActionCodeType type, String abstractOption, String query) {
    if (!ActionCodeType.VOICE_ACTIONS.equals(type)) {
      throw new RuntimeException("[SpeechSDK]SystemVoiceAction Action code " + type +
          " is not supported in this task");
    }
    // The abstract option is used as a plain string key, not parsed as JSON.
    if (PredefinedWords.predefinedSystemFullCommands.containsKey(abstractOption)) {
      mObject = PredefinedWords.predefinedSystemFullCommands.get(abstractOption);
    } else {
      mObject = abstractOption;
    }
    // mSemanticAction is never set, so getSemanticAction throws for this analyzer.
    mType = "control_one";
    mTask = "public.control";
    mQuery = query;
  }

  @Override
  protected JSONObject mockParamsJson() throws JSONException {
    JSONObject paramsJson = new JSONObject();
    paramsJson.put("action", "1");
    paramsJson.put("object", mObject);
    return paramsJson;
  }

  @Override
  public JSONObject mockSemanticJson() throws JSONException {
    return null;
  }
}
