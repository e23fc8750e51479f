/*
 * Synthesizes with one offline worker and turns its callbacks into TTSCallback calls: start at
 * 16000 Hz with one channel, audio in chunks of at most maxBufferSize bytes, then done. onStop
 * stops the worker and sets a volatile flag that the reading loop checks between chunks.
 */
package com.torsazo.speech.tts;

import com.torsazo.speech.tts.worker.OfflineSynthesizerWorker;
import com.torsazo.speech.tts.worker.SynthesizerWorker;
import com.torsazo.speech.util.Dbg;

import java.io.IOException;

import okio.Buffer;
import okio.Source;

/**
 * 离线语音合成：使用离线方式将文本生成语音
 */

public class OfflineSynthesizer implements Synthesizer {

    private SynthesizerWorker mWorker;
    private volatile boolean mIsStopped;

    public OfflineSynthesizer() {
        mWorker = new OfflineSynthesizerWorker();
    }

    @Override
    public void onStop() {
        mWorker.stop();
        mIsStopped = true;
    }

    @Override
    public void onSynthesize(TTSRequest request, final TTSCallback callback) {
        // Stops any earlier run and clears the stop flag, so a stop made before this call has no
        // effect on it; the same worker instance is reused.
        reset();
        final int maxBufferSize = callback.getMaxBufferSize();
        mWorker.doSynthesis(request, new SynthesizerWorker.WorkerCallback() {

            @Override
            public void onStart(SynthesizerWorker worker) {
                int startState = callback.start(16000, 2, 1);
                Dbg.d("OfflineSynthesizer", "start status=" + startState);
            }

            @Override
            public void onDataReady(SynthesizerWorker worker, Source source) {
                Buffer buffer = new Buffer();
                if (source == null) {
                    return;
                }

                try {
                    try {
                        // Reads until end of stream (-1) or until onStop sets the flag; each read
                        // yields at most maxBufferSize bytes.
                        while (!mIsStopped && source.read(buffer, maxBufferSize) != -1L) {
                            byte[] data = buffer.readByteArray();
                            callback.audioAvailable(data, 0, data.length);

                            Dbg.v("OfflineSynthesizer", "audioAvailable length=" + data.length);
                        }
                    } finally {
                        // Closes the source whether the loop finished, was stopped or threw.
                        source.close();
                    }
                } catch (IOException e) {
                    // Read or close failures are reported as -3 before the finally sends done().
                    callback.error(-3);
                } finally {
                    callback.done();
                }
            }

            @Override
            public void onError(SynthesizerWorker worker, int error) {
                // Worker errors are passed through with their own code, and then the request ends.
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
        mIsStopped = false;
    }
}
