package com.torsazo.assistant.engine.internal.tts;

import com.torsazo.speech.tts.TTSRequest;

/**
 * Audio player(maybe rely on Android system).
 */
public interface TtsPlayer {

	public void init();

	public void destroy();

	/**
	 * The listener receives start, end and error for this request.
	 */
	public void playTts(TTSRequest request, TtsPlayerListener listener);

	public void stopTts();

}
