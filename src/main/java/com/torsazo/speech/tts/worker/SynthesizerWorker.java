package com.torsazo.speech.tts.worker;

import com.torsazo.speech.tts.TTSRequest;

import okio.Source;

/**
 * Produces the audio of one request. {@link #doSynthesis} blocks until the audio is handed over
 * (or has failed); {@link #stop()} may be called from another thread.
 */
public interface SynthesizerWorker {

    /**
     * Error code of a synthesis ended by {@link #stop()}.
     */
    int ERROR_CANCELED = -1;

    void doSynthesis(TTSRequest request, WorkerCallback callback);

    void stop();

    /**
     * onStart, then onDataReady with a source of 16-bit mono PCM (read it before returning);
     * or onError.
     */
    interface WorkerCallback {
        void onStart(SynthesizerWorker worker);

        void onDataReady(SynthesizerWorker worker, Source source);

        void onError(SynthesizerWorker worker, int error);

        void onDone(SynthesizerWorker worker);
    }
}
