package com.torsazo.speech.tts.worker;

import com.torsazo.be.speech.tts.sdk.OfflineSpeechSynthesizer;
import com.torsazo.speech.tts.TTSRequest;
import com.torsazo.speech.util.Dbg;

import okio.Buffer;

/**
 * Synthesizes the request's text on the device (library "tts") into 16 kHz PCM.
 */
public class OfflineSynthesizerWorker implements SynthesizerWorker {
    private static final String TAG = "[SpeechSDK]OfflineSynthesizerWorker";

    /** Error code of a synthesis that gave no audio. */
    private static final int ERROR_SYNTHESIS = -3;

    private volatile boolean mStopped;

    @Override
    public void doSynthesis(TTSRequest request, WorkerCallback callback) {
        mStopped = false;
        byte[] pcm;
        try {
            pcm = OfflineSpeechSynthesizer.getInstance()
                    .synthesize(String.valueOf(request.getCharSequenceText()));
        } catch (Throwable t) {
            Dbg.e(TAG, "offline synthesis failed", t);
            pcm = null;
        }
        if (mStopped) {
            callback.onError(this, ERROR_CANCELED);
            return;
        }
        if (pcm == null || pcm.length == 0) {
            callback.onError(this, ERROR_SYNTHESIS);
            return;
        }
        callback.onStart(this);
        callback.onDataReady(this, new Buffer().write(pcm));
    }

    @Override
    public void stop() {
        mStopped = true;
    }
}
