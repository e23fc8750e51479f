/*
 * Builds the full result string: a success status plus a content object whose fields are read from
 * the query analyzer by key, with an empty message id and a fixed confidence. It uses org.json,
 * whose put can throw a checked JSONException.
 */
package com.torsazo.speech.offline.onebox;

import android.util.Log;

import com.torsazo.speech.offline.semantic.OfflineQueryAnalyzerInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * TorsazoOneboxResultMocker used for build Onebox server result
 *
 */
public class TorsazoOneboxResultMocker implements TorsazoOneBoxResultMockerInterface {
    private static final String TAG = "[SpeechSDK]" +
            TorsazoOneboxResultMocker.class.getSimpleName();
    private OfflineQueryAnalyzerInterface mQaAnalyzer = null;

    public TorsazoOneboxResultMocker(OfflineQueryAnalyzerInterface qaAnalyzer) {
        mQaAnalyzer = qaAnalyzer;
        // Failing here, at construction, lets mockContentJson read the analyzer without its own
        // null check.
        if (mQaAnalyzer == null) {
            throw new RuntimeException(TAG + " OfflineQueryAnalyzer is not set");
        }
    }

    @Override
    public String mockOneboxResult() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("status", "success");
            obj.put("content", mockContentJson());
        } catch (JSONException e) {
            // On a JSON error the message is logged and any fields already added are still
            // returned.
            Log.e(TAG, "Error occurs during building onebox result" + e.toString());
        }
        return obj.toString();
    }

    private JSONObject mockContentJson() throws JSONException {
        JSONObject content = new JSONObject();
        content.put("task", mQaAnalyzer.getParamData("get_task"));
        content.put("query", mQaAnalyzer.getParamData("get_query"));
        content.put("searchQuery", mQaAnalyzer.getParamData("get_search_query"));
        content.put("msg_id", "");
        content.put("data", mQaAnalyzer.getParamData("mock_data_json"));
        JSONObject semanticsJson = (JSONObject) mQaAnalyzer
                .getParamData("mock_semantic_json");
        // The semantic field is added only when the analyzer returns one, and the cast requires
        // that value to be an org.json object.
        if (semanticsJson != null) {
            content.put("semantic", semanticsJson);
        }
        content.put("confidence", 0.0d);
        return content;
    }

}
