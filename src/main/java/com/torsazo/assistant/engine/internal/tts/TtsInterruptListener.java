package com.torsazo.assistant.engine.internal.tts;

import com.torsazo.assistant.engine.answer.OfflineAnswer;

/**
 * Told when speech is interrupted while TTS plays, with the offline answer to act on.
 */
public interface TtsInterruptListener {

	void onTtsInterrupted(OfflineAnswer offlineAnswer);

}
