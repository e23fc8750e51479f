package com.torsazo.speech.onebox;

import java.util.List;

public class SpeechOneboxRequest {
	public class ParamItem {
		public String key;
		public String value;
	}
	private String mSearchType;

	private String mTask;

	private List<ParamItem> mParams;

	private int mVersionCode;

	private String mLocation;

	public String getTask() {
		return mTask;
	}

	public List<ParamItem> getParams() {
		return mParams;
	}

	public String getSearchType() {
		return mSearchType;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public String getLocation() {
		return mLocation;
	}
}
