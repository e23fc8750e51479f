/*
 * Wraps a VOICE_ACTIONS result into a smart-home client action whose extras carry the raw
 * recognizer data string, unchanged, under "data". Language output is inherited, so it is an empty
 * JSON object.
 */
package com.torsazo.speech.offline.semantic.lite;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;

public class BroadLinkSmartHomeVoiceActionQueryAnalyzerLite extends OfflineQueryAnalyzer {
    private String mData = "";

    /**
     * @param code  传来的action_code
     * @param queryRes  传来的数据
     * @param queryString  用户的语音识别结果
     */
    public BroadLinkSmartHomeVoiceActionQueryAnalyzerLite (ActionCodeType code, String queryRes, String queryString) {
        // Other action codes are rejected at construction, so getClientAction is reached only for
        // voice-action data.
        if (!ActionCodeType.VOICE_ACTIONS.equals(code)) {
            throw new RuntimeException("[SpeechSDK]BroadLinkLite Action code " + code + " is not supported in this task");
        }
        mQuery = queryString;
        mData = queryRes;
    }

    private JSONObject getExtras() {
        JSONObject extras = new JSONObject ();
        extras.put ("data", mData);
        return extras;
    }

	@Override
	public JSONObject getClientAction() {
        JSONObject ret = new JSONObject();
        ret.put("auto", true);
        ret.put("action", "com.torsazo.semantic.action.SMARTHOME");
        ret.put ("extras", getExtras());
        return ret;
	}

	@Override
	public JSONObject getLanguageOutput() {
		return super.getLanguageOutput();
	}

}
