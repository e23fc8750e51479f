package com.torsazo.speech;

/**
 * Listener for search callbacks:
 * 
 * 1. BeginSearch()
 * 2. Result()
 * 
 *
 */
public interface SearchListener {
	/**
	 * 开始搜索
	 */
	public void onBeginSearch();

	/**
	 * 搜索出错
	 */
    public void onError(int errorCode);

	/**
	 * 收到结果
	 * @param json 搜索结果
	 */
	public void onResult(String json);
}
