/*
 * Callbacks for a dialog session, registered through AssistantEngine.addDialogListener. They
 * deliver recognition results, volume, online or offline answers, TTS start and end, and errors.
 */
package com.torsazo.assistant.engine;

import com.torsazo.assistant.engine.answer.OfflineAnswer;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public interface DialogListener {

    String listenerId();

    void onSpeechRecognition(SpeechRecognitionResult result);

    void onSpeechVolume(double volume);

    void onOnlineAnswer(OnlineAnswer answer, String text);

    void onOfflineAnswer(OfflineAnswer answer);

    void onTtsStart();

    void onTtsEnd();

    void onError(AssistantError error);
}
