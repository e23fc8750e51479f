/*
 * Receives everything OnlineDialogEngine produces: recognition results, input volume, parsed
 * online answers with their raw JSON, and errors from parsing or speech.
 */
package com.torsazo.assistant.engine.internal.dialog;

import com.torsazo.assistant.engine.AssistantError;
import com.torsazo.assistant.engine.SpeechRecognitionResult;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public interface OnlineDialogListener {

	public void onSpeechRecognition(SpeechRecognitionResult result);

	public void onSpeechVolume(double volume);

	public void onOnlineAnswer(OnlineAnswer answer, String answerJSON);

	public void onDialogError(AssistantError error);

}
