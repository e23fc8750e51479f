/*
 * Synthesizes with an online worker and maps its callbacks onto TTSCallback: start with a rate
 * taken from SPEEX_BAND, audio forwarded in chunks of at most maxBufferSize bytes, then done.
 * onStop stops the current worker and sets a volatile flag that ends the reading loop between
 * chunks. Each request runs on a newly created worker.
 */
package com.torsazo.speech.tts;

import android.util.Log;

import com.torsazo.be.speech.speex.jni.SpeexBand;
import com.torsazo.speech.tts.worker.OnlineSynthesizerWorker;
import com.torsazo.speech.tts.worker.SynthesizerWorker;
import com.torsazo.speech.util.Dbg;

import java.io.IOException;

import okio.Buffer;
import okio.Source;

/**
 * 在线语音合成：使用在线方式将文本生成语音
 */
public class OnlineSynthesizer implements Synthesizer {

    private final static SpeexBand SPEEX_BAND = SynthesizerParams.SPEEX_BAND;
    /**
     * Replaced by reset on each request; volatile so that onStop on another thread sees the latest
     * instance.
     */
    private volatile SynthesizerWorker mWorker;
    private volatile boolean mIsStopped;

    public OnlineSynthesizer() {
        mWorker = new OnlineSynthesizerWorker();
    }

    @Override
    public void onStop() {
        mWorker.stop();
        mIsStopped = true;
    }


    @Override
    public void onSynthesize(TTSRequest request, final TTSCallback callback) {
        reset();
        final int maxBufferSize = callback.getMaxBufferSize();
        mWorker.doSynthesis(request, new SynthesizerWorker.WorkerCallback() {

            @Override
            public void onStart(SynthesizerWorker worker) {
                // WIDEBAND maps to 16000 Hz and any other band to 8000; with SPEEX_BAND fixed at
                // WIDEBAND this gives 16000.
                final int sampleRate = SPEEX_BAND == SpeexBand.WIDEBAND ? 16000 : 8000;
                int startState = callback.start(sampleRate, 2, 1);
                Dbg.d("[SpeechSDK]OnlineSynthesizer", "start status=" + startState);
            }

            @Override
            public void onDataReady(SynthesizerWorker worker, Source source) {
                Buffer buffer = new Buffer();
                if (source == null) {
                    return;
                }

                try {
                    try {
                        // Reads until end of stream (-1) or until onStop sets the flag, forwarding
                        // at most maxBufferSize bytes per chunk.
                        while (!mIsStopped && source.read(buffer, maxBufferSize) != -1L) {
                            byte[] data = buffer.readByteArray();
                            callback.audioAvailable(data, 0, data.length);
                            // Builds the log message only when verbose logging is enabled for the
                            // [SpeechSDK] tag.
                            if (Log.isLoggable("[SpeechSDK]", Log.VERBOSE)) {
                                Dbg.v("[SpeechSDK]OnlineSynthesizer", "audioAvailable length = " + data.length);
                            }
                        }
                    } finally {
                        source.close();
                    }
                } catch (IOException e) {
                    // Read or close failures are reported as -6 here, and done() follows in the
                    // finally.
                    callback.error(-6);
                } finally {
                    callback.done();
                }
            }

            @Override
            public void onError(SynthesizerWorker worker, int error) {
                callback.error(error);
                callback.done();
            }

            @Override
            public void onDone(SynthesizerWorker worker) {
                callback.done();
            }
        });
    }

    private void reset() {
        mWorker.stop();
        // Uses a fresh worker for each request, so the stopped previous one is not reused.
        mWorker = new OnlineSynthesizerWorker();
        mIsStopped = false;
    }
}
