/*
 * Builds an SMS send action in two rounds: without message content it asks the caller to collect
 * text, and with content it finishes like the base analyzer. The constructor stores NAME from the
 * recognizer result together with the content passed in. getControl, getExtras and
 * getLanguageOutput each branch on whether that content is empty.
 */
package com.torsazo.speech.offline.semantic.lite;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.util.Dbg;

public class SmsQueryAnalyzerLite extends OfflineQueryAnalyzer {

    private String mName = "";
    private String mContent = "";

    /**
     * @param code  传来的action_code
     * @param queryRes  传来的语义结果
     * @param queryString  用户的语音识别结果
     */
    public SmsQueryAnalyzerLite(ActionCodeType code, String queryRes, String queryString, String content) {
        if (!ActionCodeType.SMS.equals(code)) {
            throw new RuntimeException("[SpeechSDK]SmsLite Action code " + code
                    + " is not supported in this task");
        }

        try {
            JSONObject input = JSONObject.parseObject(queryRes);
            mName = input.getString("NAME");
        } catch (JSONException e) {
            Dbg.e("[SpeechSDK]SmsLite", e.toString());
        }
        // content must be non-null because the getters call length() on it; the three-argument
        // constructor passes "" for the first round.
        mContent = content;
        mQuery = queryString;
    }

    public SmsQueryAnalyzerLite (ActionCodeType code, String queryRes, String queryString) {
        this(code, queryRes, queryString, "");
    }

    @Override
    public JSONObject getControl() {
        JSONObject ret = new JSONObject();
        // Non-empty content means the message is ready, so the base end control is returned; empty
        // content yields execType start_voice with voiceControl text.
        if (mContent.length() > 0) {
            return super.getControl();
        }
        ret.put (EXECTYPE_TAG, "start_voice");
        ret.put (VOICECONTROL_TAG, "text");
        return ret;
    }


    private JSONObject getExtras() {
        JSONObject extras = new JSONObject ();
        // The name goes out as a "display::value" pair with equal halves, which
        // ProtocolUtils.replaceSMSContactName later rewrites after the "::". If NAME was missing,
        // mName is null and the pair reads "null::null".
        extras.put ("name", mName+"::"+mName);
        if (mContent.length() > 0) {
            extras.put("content", mContent);
        }
        return extras;
    }

    @Override
    public JSONObject getClientAction() {
        JSONObject ret = new JSONObject();
        ret.put(AUTO_TAG, true);
        ret.put(ACTION_TAG, "com.torsazo.semantic.action.SMS.SEND");
        ret.put(EXTRAS_TAG, this.getExtras());
        return ret;
    }

    @Override
    public JSONObject getLanguageOutput() {
        JSONObject ret = new JSONObject();
        // With content present, the returned object has no displayText or tts keys; otherwise the
        // prompt is set for both.
        if (mContent.length() > 0) {
            return ret;
        }
        String displayText = "你想发送什么内容";
        ret.put(DISPLAYTEXT, displayText);
        ret.put(TTS, displayText);
        return ret;
    }

}
