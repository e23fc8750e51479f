package com.torsazo.speech;

/**
 * Callbacks for one recognition request. The listener is required: starting a recognizer without
 * one throws when the start task runs.
 */
public interface SpeechClientListener {

    /**
     * Called when audio recording is started.
     */
    void onStartRecord();

    /**
     * Called when speech detected.
     * Local detection is configured through
     * {@link SpeechClient#setLocalVadParams}.
     */
    void onSpeechDetected();

    /**
     * Called when silence detection happens on remote server end.
     */
    void onRemoteSilenceDetected();

    /**
     * Called when silence detection happens on local end.
     * Local detection is configured through
     * {@link SpeechClient#setLocalVadParams}.
     */
    void onLocalSilenceDetected();

    /**
     * Called when no speech is detected.
     * This callback is usually used with {@link #onSpeechDetected}.
     */
    void onNoSpeechDetected();

    /**
     * @see SpeechClientListener#onFinalTranscription(String)
     */
    void onResult(String result);

    /**
     * Called with the final transcription when recognition succeeds.
     */
    void onFinalTranscription(String result);

    /**
     * Called with a partial transcription while recognition is in progress.
     */
    void onPartialTranscription(String result);

    /**
     * When called, error code of this call will be passed as parameters.
     */
    void onError(int error);

    /**
     * Called when the volume has changed.
     */
    void onVolume(double volume);
}
