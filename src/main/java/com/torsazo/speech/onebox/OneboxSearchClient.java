package com.torsazo.speech.onebox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.speech.QaControlParam;
import com.torsazo.speech.SearchListener;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.NetUtils;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Onebox search Client
 */
public class OneboxSearchClient {

	public void requestForOnebox(SpeechOneboxRequest request, String userId, String locationStr, SearchListener listener) {
		String searchType = request.getSearchType();
		// Only the exact lowercase "pc" selects the pc endpoint; any other value, including null,
		// goes to the detail endpoint.
		String request_url_str = "pc".equals(searchType) ? "/search/pc" : "/search/detail";
		String url = NetUtils.getHost() + request_url_str;
        new OneboxSearchTask(request, userId, url, listener, locationStr).execute();
	}

	/**
	 * Each call gets a fresh random UUID as its message id, so two calls never share one.
	 */
	public void requestForText(QueryParam param, String userId, String locationStr, SearchListener listener) {
			requestForText(param, userId, getMsgId(), locationStr, listener);
	}

	public void requestForText(QueryParam param, String userId, String msgId, String locationStr, SearchListener listener) {
		String url = NetUtils.getHost() + "/search/qa/";
		new OneboxSearchClient.TextSearchTask(param, url, userId, msgId, listener, locationStr).execute();
	}

	public void requestForStreamReset(String user, SearchListener listener) {
		String url = NetUtils.getHost() + "/route/tiger-dialogue/dialogue/reset";
		new OneboxSearchClient.ResetStreamTask(user, url, listener).execute();
	}

	/**
	 * Posts a text query as plain JSON (type 1, no gzip) and reports through the listener on the
	 * main thread.
	 */
	private class TextSearchTask extends SearchTask {
		String mURL = null;
		QueryParam mQueryParam = null;
        String mLocationStr = "";
        String mUserId = "";
        String mMsgId;
		QaControlParam mQaControlParam;

		public TextSearchTask(QueryParam param, String url, String userId, String msgId, SearchListener callback, String locationStr) {
			super(callback);
			mQueryParam = param;
			mURL = url;
            // A null user id is sent as an empty string rather than omitted, so the "user_id" key
            // is always present.
            mUserId = userId != null ? userId : "";
            mLocationStr = locationStr;
            mMsgId = msgId;
		}

		@Override
		protected byte[] doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
			try {
					// The task field is always sent empty for text queries.
					jsonObject.put("task", "");
                    jsonObject.put("user_id", mUserId);
                    jsonObject.put("device_id", ConfigUtils.getDeviceID());
                    jsonObject.put("output", ConfigUtils.getOutput());
                    jsonObject.put("appkey", ConfigUtils.getAppKey());
                    jsonObject.put("msg_id", mMsgId);
                    jsonObject.put("address", mLocationStr);
                    jsonObject.put("need_recommend", true);
					jsonObject.put("query", mQueryParam.keyword);
					jsonObject.put("version", ConfigUtils.getVersion());
					jsonObject.put("query_type", mQueryParam.queryType);
					// mQaControlParam is never assigned in this class, so this key is only added
					// if something sets the field after construction.
					if (mQaControlParam != null) {
						jsonObject.put("qa_control_param", mQaControlParam);
					}
				    jsonObject.put("timezone", TimeZone.getDefault().getID());
                    // Returning null here makes onPostExecute report error 2 unless
                    // doHttpRequestWithJson already set an error code.
                    return doHttpRequestWithJson(mURL, jsonObject.toString(), 1);
			} catch (JSONException e) {
                Dbg.e("[SpeechSDK]OneboxSearchClient", "JSON Exception ", e);
                return null;
			}
		}
	}

	/**
	 * Posts a onebox request; the body differs from TextSearchTask in "output", "version" and
	 * "address".
	 */
	private class OneboxSearchTask extends SearchTask {
			SpeechOneboxRequest mOnebpxRequest = null;
			String mURL = null;
            String mLocationStr = "";
            String mUserId = null;

			public OneboxSearchTask(SpeechOneboxRequest request, String userId, String url, SearchListener callback, String locationStr) {
				super(callback);
				mOnebpxRequest = request;
				mURL = url;
                mLocationStr = locationStr;
                mUserId = userId != null ? userId : "";
			}

			@Override
			protected byte[] doInBackground(String... strings) {
                JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("task", mOnebpxRequest.getTask());
                    jsonObject.put("user_id", mUserId);
                    jsonObject.put("device_id", ConfigUtils.getDeviceID());
					// Only pc searches carry the output field, matching the pc endpoint chosen in
					// requestForOnebox.
					if ("pc".equals(mOnebpxRequest.getSearchType())) {
						 jsonObject.put("output", ConfigUtils.getOutput());
					}
                    // The version is sent as a string, taken from the request rather than from
                    // ConfigUtils.
                    jsonObject.put("version", String.valueOf(mOnebpxRequest.getVersionCode()));
                    jsonObject.put("appkey", ConfigUtils.getAppKey());
                    jsonObject.put("msg_id", getMsgId());
                    // A location on the request overrides the caller's locationStr and is prefixed
                    // with six commas, so "39.9" is sent as ",,,,,,39.9".
                    jsonObject.put("address", mOnebpxRequest.getLocation() == null ? mLocationStr : ",,,,,," + mOnebpxRequest.getLocation());
				    jsonObject.put("timezone", TimeZone.getDefault().getID());
					JSONArray array = new JSONArray();
					// getParams() is iterated directly; a request with no params list fails here
					// with a NullPointerException, which the JSONException catch does not handle.
					for (SpeechOneboxRequest.ParamItem item : mOnebpxRequest.getParams()) {
						JSONObject obj = new JSONObject();
						obj.put("key", item.key);
						obj.put("value", item.value);
						array.add(obj);
					}
					jsonObject.put("params", array);
                    return doHttpRequestWithJson(mURL, jsonObject.toString(), 1);
				} catch (JSONException e) {
                    Dbg.e("[SpeechSDK]OneboxSearchClient", "JSON Exception ", e);
                    return null;
				}
			}
	}

	/**
	 * Resets the dialogue stream with a GET: null body, parameters carried in the query string.
	 */
	private class ResetStreamTask extends SearchTask {
		String mApp;
		String mUserId;
		String mUrl;

		public ResetStreamTask(String app, String url, SearchListener callback) {
			super(callback);
			this.mUrl = url;
			this.mApp = app;
			// The user id is read once at construction, not when the task runs.
			this.mUserId = ConfigUtils.getUserId();
		}

		@Override
		protected byte[] doInBackground(String... strings) {
			return doHttpRequestWithJson(createUrl(mUrl), null, 1);
		}

		private String createUrl(String url) {
			// Appends "?" only when missing, so a url ending in "?" gets no second one.
			if (!url.endsWith("?")) {
				url += "?";
			}
			// LinkedHashMap keeps the query order fixed: user, user_id, device_id.
			Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("user", mApp);
			params.put("user_id", mUserId);
			params.put("device_id", ConfigUtils.getDeviceID());
			try {
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (sb.length() != 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
					sb.append('=');
					// String.valueOf turns a null value into the text "null" instead of failing.
					sb.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
				return url + sb.toString();
			} catch (Exception e) {
				return url;
			}
		}
	}

	private String getMsgId() {
		return UUID.randomUUID().toString();
	}
}
