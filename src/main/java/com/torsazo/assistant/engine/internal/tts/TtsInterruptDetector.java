/*
 * Lifecycle, init then destroy, plus registration of listeners told about TTS interruptions.
 */
package com.torsazo.assistant.engine.internal.tts;

public interface TtsInterruptDetector {

	public void init();

	public void destroy();

	public void addTtsInterruptListener(TtsInterruptListener listener);

	public void removeTtsInterruptListener(TtsInterruptListener listener);

}
