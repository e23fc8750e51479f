/*
 * Keeps at most one listener. Adding replaces the previous one, and removing clears it whichever
 * listener is passed. init and destroy do nothing.
 */
package com.torsazo.assistant.engine.internal.tts;

public class TtsInterruptDetectorImpl implements TtsInterruptDetector {

	private TtsInterruptListener mListener;

	@Override
	public void init() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void addTtsInterruptListener(TtsInterruptListener listener) {
		mListener = listener;
	}

	@Override
	public void removeTtsInterruptListener(TtsInterruptListener listener) {
		mListener = null;
	}

}
