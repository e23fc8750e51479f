/*
 * Turns a CALL or CALL_NUM recognizer result into a dial client action and a spoken confirmation.
 * The constructor parses the result JSON once for NAME, PHTYPE and PHONENUM. getCallExtras and
 * getLanguageOutput then read those fields, so a missing key leaves its field null and omits it
 * from the output.
 */
package com.torsazo.speech.offline.semantic.lite;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.speech.util.Dbg;

public class CallQueryAnalyzerLite extends OfflineQueryAnalyzer {

    private String mName = null;
    private String mNumber = null;
    private String mPhoneType = null;

    /**
     * @param code  传来的action_code
     * @param queryRes  传来的语义结果
     * @param queryString  用户的语音识别结果
     */
	public CallQueryAnalyzerLite (ActionCodeType code, String queryRes, String queryString) {
		if (!ActionCodeType.CALL.equals(code)
            && !ActionCodeType.CALL_NUM.equals(code)) {
			throw new RuntimeException("[SpeechSDK]CallLite Action code "
					+ code
					+ " is not supported in this task");
		}

        try {

            // A parse failure is logged and leaves all three fields null, so the action goes out
            // with empty extras and the text is empty.
            JSONObject input = JSONObject.parseObject(queryRes);
            if (input.containsKey("NAME")) {
                mName = input.getString("NAME");
            }
            if (input.containsKey("PHTYPE")) {
                mPhoneType = input.getString("PHTYPE");
            }
            if (input.containsKey("PHONENUM")) {
                mNumber = input.getString("PHONENUM");
            }
        } catch (JSONException e) {
            Dbg.i ("[SpeechSDK]CallLite", "parse call json wrong");
        }
        mQuery = queryString;

	}

    /**
     * Name and number are sent as "display::value" pairs with equal halves, e.g. NAME "Mom"
     * becomes "Mom::Mom", the same shape ProtocolUtils splits on "::".
     */
    private JSONObject getCallExtras() {
        JSONObject extras = new JSONObject ();
        if (null != mName) {
            extras.put ("name", mName+"::"+mName);
        }
        if (null != mNumber) {
            extras.put ("phone_number", mNumber+"::"+mNumber);
        }
        if (null != mPhoneType) {
            extras.put("phone_type", mPhoneType);
        }
        return extras;
    }

	@Override
	public JSONObject getClientAction() {
        // Starts from the base class's empty object and then sets action, auto and extras on it.
        JSONObject ret = super.getClientAction();
        ret.put(ACTION_TAG, "com.torsazo.semantic.action.CALL.DIAL");
        ret.put(AUTO_TAG, true);
        ret.put(EXTRAS_TAG, this.getCallExtras());
        return ret;
	}

	@Override
	public JSONObject getLanguageOutput() {
        JSONObject ret = new JSONObject();
        String displayText = "";
        // The name takes precedence over the number; with neither, both displayText and tts are
        // empty strings.
        if (null != mName) {
            displayText = "为您拨打" + mName + "的电话";
        } else if (null != mNumber) {
            displayText = "为您拨打" + mNumber + "的电话";
        }
        ret.put(DISPLAYTEXT, displayText);
        ret.put(TTS, displayText);
		return ret;
	}


}
