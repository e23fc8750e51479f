/*
 * Contract for offline query analyzers: getParamData maps a parameter string to an untyped result.
 */
package com.torsazo.speech.offline.semantic;

public interface OfflineQueryAnalyzerInterface {
    public Object getParamData(String param);
}
