/*
 * Receives the start, completion and failure of a TTS request from TtsPlayerImpl.
 */
package com.torsazo.assistant.engine.internal.tts;

import com.torsazo.assistant.engine.AssistantError;

public interface TtsPlayerListener {

	public void onTtsStart();

	public void onTtsEnd();

	public void onTtsError(AssistantError error);

}
