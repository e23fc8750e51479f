/*
 * Handles VOICE_ACTIONS smart-home queries with a fixed type, semantic action and task. The
 * semantic extras are built by running the raw query text through
 * BroadLinkCommandGenerator.parseCommand, not by reading an abstract option.
 */
package com.torsazo.speech.offline.semantic.watch;

import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.offline.semantic.partner.BroadLinkCommandGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadLinkSmartHomeVoiceActionQueryAnalyzer extends OfflineQueryAnalyzer {

  public BroadLinkSmartHomeVoiceActionQueryAnalyzer(ActionCodeType type, String query) {
    if (!ActionCodeType.VOICE_ACTIONS.equals(type)) {
      throw new RuntimeException("[SpeechSDK]BroadLink Action code " + type +
          " is not supported in this task");
    }
    mType = "search_one";
    mSemanticAction = "com.torsazo.semantic.action.SMARTHOME";
    mTask = "other";
    mQuery = query;
  }

  @Override
  public JSONObject mockExtrasJson() throws JSONException {
    return BroadLinkCommandGenerator.parseCommand(mQuery);
  }
}
