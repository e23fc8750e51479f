package com.torsazo.speech.onebox;

import java.io.Serializable;

/**
 * Serializable so it can be passed between components.
 */
public class QueryParam implements Serializable {
	public String keyword;

	public String queryType;

	public int versionCode;
}
