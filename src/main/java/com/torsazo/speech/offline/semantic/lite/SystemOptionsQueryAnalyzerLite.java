/*
 * Turns a SYSTEM_CMD or APP recognizer result into a device control action and a confirmation
 * sentence. The constructor reads TYPE and NAME. The action becomes a "display::value" pair for on
 * or off, the object pairs the spoken name with OfflineConfigUtil.getNormalName, and mName is then
 * replaced by getConvertName's result for display. getLanguageOutput derives its text from
 * mAction, so the action and the spoken text stay consistent.
 */
package com.torsazo.speech.offline.semantic.lite;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.offline.semantic.OfflineConfigUtil;
import com.torsazo.speech.util.Dbg;

public class SystemOptionsQueryAnalyzerLite extends OfflineQueryAnalyzer {
    private String mAction = "";
    private String mObject = "";
    private String mName = "";

    /**
     * @param code  传来的action_code
     * @param queryRes  传来的语义结果
     * @param queryString  用户的语音识别结果
     */
    public SystemOptionsQueryAnalyzerLite (ActionCodeType code, String queryRes, String queryString) {
        if (!ActionCodeType.SYSTEM_CMD.equals(code) && !ActionCodeType.APP.equals(code)) {
            throw new RuntimeException("[SpeechSDK]SystemOptionLite Action code " + code + " is not supported in this task");
        }
        try {
            JSONObject input = JSONObject.parseObject(queryRes);
            // trim() tolerates surrounding spaces, e.g. " open " matches. Any failure here,
            // including a missing TYPE, is caught as Exception and leaves the fields at their ""
            // defaults.
            String temp = input.getString("TYPE").trim();
            if (temp.equals("open")) {
                mAction = "已开启::turn_on";
            } else if (temp.equals("close")) {
                mAction = "已关闭::turn_off";
            }
            mName = input.getString ("NAME");
            // mObject is built from the raw name before mName is overwritten on the next line, so
            // these two steps must stay in this order.
            mObject = mName+"::" + OfflineConfigUtil.getNormalName(mName);
            mName = OfflineConfigUtil.getConvertName(mName);

        } catch (Exception e) {
            Dbg.e("[SpeechSDK]SystemOptionLite", e.toString());
        }
        mQuery = queryString;
    }

    private JSONObject getExtras() {
        JSONObject extras = new JSONObject ();
        extras.put("action",mAction);
        extras.put("object",mObject);
        return extras;
    }

    @Override
    public JSONObject getClientAction(){
        JSONObject ret = new JSONObject();
        ret.put(ACTION_TAG, "com.torsazo.semantic.action.CONTROL");
        ret.put(AUTO_TAG, true);
        ret.put(EXTRAS_TAG, getExtras());
        return ret;
    }

    @Override
    public JSONObject getLanguageOutput(){
        JSONObject ret = new JSONObject();
        String displayText = "";
        // Checks the value part of mAction; with neither value, e.g. for an unknown TYPE, both
        // displayText and tts are empty.
        if (mAction.contains("turn_on")) {
            displayText = mName+"已开启";
        } else if(mAction.contains("turn_off")) {
            displayText = mName+"已关闭";
        }
        ret.put(DISPLAYTEXT, displayText);
        ret.put(TTS, displayText);
        return ret;
    }
}
