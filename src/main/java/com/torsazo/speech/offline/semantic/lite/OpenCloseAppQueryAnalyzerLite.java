/*
 * Converts an APP recognizer result into an open or close control action for a named application.
 * The constructor reads NAME and TYPE, encodes the action as a "display::value" pair, and builds
 * the object pair from the spoken name and OfflineConfigUtil.getNormalName. getClientAction wraps
 * both in extras, and the spoken output is left empty.
 */
package com.torsazo.speech.offline.semantic.lite;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.offline.semantic.OfflineConfigUtil;
import com.torsazo.speech.util.Dbg;

public class OpenCloseAppQueryAnalyzerLite extends OfflineQueryAnalyzer {
    private String mAction = "";
    private String mObject = "";
    private String mAppName = "";

    /**
     * @param code  传来的action_code
     * @param queryRes  传来的语义结果
     * @param queryString  用户的语音识别结果
     */
    public OpenCloseAppQueryAnalyzerLite (ActionCodeType code, String queryRes, String queryString) {
        if (!ActionCodeType.APP.equals(code)) {
            throw new RuntimeException("[SpeechSDK]OpenCloseAppLite Action code " + code + " is not supported in this task");
        }
        try {
            JSONObject input = JSONObject.parseObject(queryRes);
            mAppName = input.getString ("NAME");
            String temp = input.getString ("TYPE");
            // A TYPE other than open or close leaves mAction as the empty string. A missing TYPE
            // makes temp null, so equals throws NullPointerException, which the JSONException
            // catch does not handle.
            if (temp.equals("open")) {
                mAction = "已开启::turn_on";
            } else if (temp.equals("close")){
                mAction = "已关闭::turn_off";
            }
            mObject = mAppName + "::"
                    + OfflineConfigUtil.getNormalName(mAppName);
            // mQuery is set inside the try, so a JSON failure leaves it null and a later getQuery
            // throws.
            mQuery = queryString;
        } catch (JSONException e) {
            Dbg.e("[SpeechSDK]OpenCloseAppLite", e.toString());
        }
    }

    private JSONObject getExtra() {
        JSONObject extras = new JSONObject ();
        extras.put("action", mAction);
        extras.put("object",mObject);
        return extras;
    }

    @Override
    public JSONObject getClientAction(){
        JSONObject ret = new JSONObject();
        ret.put(AUTO_TAG, true);
        ret.put(ACTION_TAG, "com.torsazo.semantic.action.CONTROL");
        ret.put(EXTRAS_TAG, getExtra());
        return ret;
    }

    @Override
    public JSONObject getLanguageOutput(){
        JSONObject ret = new JSONObject();
        // Both keys are present but empty, unlike the base class, which returns an object with no
        // keys.
        ret.put(DISPLAYTEXT, "");
        ret.put(TTS, "");
        return ret;
    }
}
