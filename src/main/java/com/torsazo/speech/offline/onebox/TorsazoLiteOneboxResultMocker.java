/*
 * Builds the lite result string by copying the values the query analyzer returns for fixed keys
 * into a fastjson object. It adds a fixed success status, an empty context hint and a fresh
 * message id.
 */
package com.torsazo.speech.offline.onebox;

import com.alibaba.fastjson.JSONObject;
import com.torsazo.speech.offline.semantic.OfflineQueryAnalyzerInterface;
import com.torsazo.speech.util.StringUtils;

/**
 * Builds the lite onebox result from the offline query analyzer data.
 */
public class TorsazoLiteOneboxResultMocker implements TorsazoOneBoxResultMockerInterface {
    /**
     * Set once by the constructor and read by each call to mockOneboxResult.
     */
    private OfflineQueryAnalyzerInterface mQueryLiteAnalyer = null;

    public TorsazoLiteOneboxResultMocker(OfflineQueryAnalyzerInterface queryLiteAnalyer) {
        mQueryLiteAnalyer = queryLiteAnalyer;
    }

    @Override
    public String mockOneboxResult() {
        JSONObject output = new JSONObject();
        output.put("control", mQueryLiteAnalyer.getParamData("get_control"));
        output.put("clientAction", mQueryLiteAnalyer.getParamData("get_client_action"));
        output.put("contexHint", "");
        output.put("status", "success");
        // A new GUID on each call, so two builds from the same analyzer differ in this field.
        output.put("messageId", StringUtils.newGuid());
        output.put("languageOutput", mQueryLiteAnalyer.getParamData("get_language_output"));
        output.put("clientData", mQueryLiteAnalyer.getParamData("get_client_data"));
        output.put("query", mQueryLiteAnalyer.getParamData("get_query"));
        return output.toString();
    }
}
