/*
 * Base class for the watch offline analyzers. Subclasses fill the protected fields in their
 * constructors and override the mock builders, and callers reach everything by name through
 * getParamData. The builders nest: mockDataJson wraps mockParamsJson, which by default wraps
 * mockDetailsJson, while mockSemanticJson pairs the semantic action with mockExtrasJson.
 * Overriding an inner builder therefore changes every outer result. The getters for type, semantic
 * action, task and query throw if their field is still null.
 */
package com.torsazo.speech.offline.semantic.watch;

import com.torsazo.speech.offline.semantic.OfflineQueryAnalyzerInterface;
import com.torsazo.speech.util.Dbg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class OfflineQueryAnalyzer implements OfflineQueryAnalyzerInterface {
  /**
   * The constant names are the keys getParamData accepts, without regard to case, so
   * "mock_data_json" selects MOCK_DATA_JSON.
   */
  private enum DetailMethod {
    MOCK_DATA_JSON,
    MOCK_PARAMS_JSON,
    MOCK_DETAILS_JSON,
    MOCK_EXTRAS_JSON,
    MOCK_SEMANTIC_JSON,
    GET_SEMANTIC_ACTION,
    GET_TASK,
    GET_QUERY,
    GET_SEARCH_QUERY,
    GET_TYPE
  }

  protected String mType = null;
  protected String mSemanticAction = null;
  protected String mTask = null;
  protected String mQuery = null;
  protected String mSearchQuery = "";

  @Override
  public Object getParamData(String para) {
    // Locale.ROOT keeps uppercasing independent of the device locale. An unknown name makes
    // valueOf throw IllegalArgumentException, which the catch below does not handle.
    DetailMethod method = DetailMethod.valueOf(para.toUpperCase(Locale.ROOT));
    try {
      switch (method) {
        case MOCK_PARAMS_JSON:
          return mockParamsJson();
        case MOCK_DETAILS_JSON:
          return mockDetailsJson();
        case MOCK_DATA_JSON:
          return mockDataJson();
        case MOCK_SEMANTIC_JSON:
          return mockSemanticJson();
        case MOCK_EXTRAS_JSON:
          return mockExtrasJson();
        case GET_TASK:
          return getTask();
        case GET_SEMANTIC_ACTION:
          return getSemanticAction();
        case GET_TYPE:
          return getType();
        case GET_QUERY:
          return getQuery();
        case GET_SEARCH_QUERY:
          return getSearchQuery();
        default:
          return null;
      }
    } catch (JSONException e) {
      Dbg.e("[SpeechSDK]OfflineQuery", "JSON Exception:", e);
      return null;
    }
  }

  /**
   * Produces a one-element array shaped like [{"source":"","params":{...},"type":mType}], and
   * throws through getType if mType is null.
   */
  public JSONArray mockDataJson() throws JSONException{
    JSONArray dataArray = new JSONArray();
    JSONObject dataJson = new JSONObject();
    dataJson.put("source", "");
    dataJson.put("params", mockParamsJson());
    dataJson.put("type", getType());
    dataArray.put(dataJson);
    return dataArray;
  }

  protected String getType() {
    if (mType == null) {
      throw new RuntimeException("[SpeechSDK]OfflineQueryPls set the type first!");
    }
    return mType;
  }

  protected JSONObject mockParamsJson() throws JSONException {
    JSONObject paramsJson = new JSONObject();
    paramsJson.put("details", mockDetailsJson());
    return paramsJson;
  }

  /**
   * The default is an array holding one empty object, not an empty array.
   */
  protected JSONArray mockDetailsJson() throws JSONException {
    JSONArray detailsArray = new JSONArray();
    detailsArray.put(new JSONObject());
    return detailsArray;
  }

  public JSONObject mockSemanticJson() throws JSONException {
    JSONObject semanticJson = new JSONObject();
    semanticJson.put("action", getSemanticAction());
    semanticJson.put("extras", mockExtrasJson());
    return semanticJson;
  }

  protected String getSemanticAction() {
    if (mSemanticAction == null) {
      throw new RuntimeException("[SpeechSDK]OfflineQueryPls set the type first!");
    }
    return mSemanticAction;
  }

  public String getTask() {
    if (mTask == null) {
      throw new RuntimeException("[SpeechSDK]OfflineQueryPls set the task first!");
    }
    return mTask;
  }

  public String getQuery() {
    if (mQuery == null) {
      throw new RuntimeException("[SpeechSDK]OfflineQueryPls set the query first!");
    }
    return mQuery;
  }

  /**
   * Defaults to "" and has no null check, unlike the other getters.
   */
  public String getSearchQuery() {
    return mSearchQuery;
  }

  protected JSONObject mockExtrasJson() throws JSONException {
    return new JSONObject();
  }
}
