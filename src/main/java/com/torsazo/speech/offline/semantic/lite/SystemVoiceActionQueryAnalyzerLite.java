/*
 * Builds two fastjson results for a lite offline voice action: a client action that carries
 * looked-up extras, and a display and speech text chosen from the extras' "object" and "action"
 * values. The constructor accepts only VOICE_ACTIONS and fetches the extras once from
 * TorsazoOfflineJsonMap, using the abstract option as the key. Both getters read that shared
 * field, so a failed lookup gives a client action without "extras" and an empty text.
 */
package com.torsazo.speech.offline.semantic.lite;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.offline.semantic.TorsazoOfflineJsonMap;

public class SystemVoiceActionQueryAnalyzerLite extends OfflineQueryAnalyzer {
  /**
   * Stays null when the lookup finds nothing; both getters test for that.
   */
  private JSONObject extraJson = null;

  public SystemVoiceActionQueryAnalyzerLite(ActionCodeType type, String abstractOption,
                                            String query) {
    // Any other action code throws before any field is set.
    if (!ActionCodeType.VOICE_ACTIONS.equals(type)) {
      throw new RuntimeException("[SpeechSDK]SystemVoiceActionLite Action code " + type +
          " is not supported in this task");
    }
    extraJson = TorsazoOfflineJsonMap.getInstance().getLiteJson(abstractOption);
    mQuery = query;
  }

  @Override
  public JSONObject getClientAction() {
    JSONObject clientAction = new JSONObject();
    clientAction.put("auto", true);
    clientAction.put("action", "com.torsazo.semantic.action.CONTROL");
    // "auto" and "action" are always written; "extras" is added only when the lookup succeeded.
    if (extraJson != null) {
      clientAction.put("extras", extraJson);
    }
    return clientAction;
  }

  @Override
  public JSONObject getLanguageOutput() {
    String displayText = "";
    JSONObject languageOutput = new JSONObject();
    // Without extras, or without an "object" key, displayText stays "" and both output fields are
    // empty.
    if (null != extraJson && extraJson.containsKey("object")){
      String action = extraJson.getString("action");
      String object = extraJson.getString("object");
      // Each key is the text before the first "::", so an object value "X::Y" gives objectKey "X".
      String objectKey = object.substring(0, object.indexOf("::"));
      String actionKey = action.substring(0, action.indexOf("::"));

      // Branches are tested in order and the first match wins. Any object containing "静音魔眼" also
      // contains "静音", so the first branch excludes it and the "静音魔眼" branch below handles it;
      // reorder the branches with that in mind.
      if (object.contains("静音") && !object.contains("静音魔眼")) {
        if (action.contains("turn_on")) {
          displayText = "静音已开启";
        } else {
          displayText = "静音已关闭";
        }
      } else if (object.contains("静音魔眼")) {
        displayText = "";
      } else if (object.contains("魔眼")) {
        if (action.contains("turn_on")) {
          displayText = "正在为您打开魔眼";
        } else {
          displayText = "魔眼已经切换后台";
        }
      } else if (object.contains("行车记录")) {
        if (action.contains("turn_on")) {
          displayText = "正在为您打开行车记录";
        } else {
          displayText = "行车记录已经切换后台";
        }

      } else if (object.contains("录像")) {
        if (action.contains("turn_on")) {
          displayText = "行车记录开始录像";
        } else {
          displayText = "行车记录停止录像";
        }

      } else if (object.contains("录音")) {
        if (action.contains("turn_on")) {
          displayText = "行车记录开始录制车内声音";
        } else {
          displayText = "行车记录停止录制车内声音";
        }
      } else if (object.contains("相机") || object.contains("导航")) {
        displayText = "";
      } else if (object.contains("音乐")) {
        // Music objects produce text only for turn_off; any other action leaves the text empty.
        if (action.contains("turn_off")) {
          displayText = objectKey + actionKey;
        }
      } else {
        // The fallback joins the two keys with no separator, so objectKey "A" and actionKey "B"
        // give "AB".
        displayText = objectKey + actionKey;
      }
    }

    languageOutput.put("displayText", displayText);
    // The same string feeds both the display text and the speech text.
    languageOutput.put("tts", displayText);
    return languageOutput;
  }
}
