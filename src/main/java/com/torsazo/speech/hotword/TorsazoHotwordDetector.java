/*
 * Runs hotword detection on one background thread, fed with 16-bit little-endian PCM read from a
 * microphone stream or a supplied stream. start submits a loop that loads the current model and
 * reads 320-byte chunks, turning each into 160 samples for the native wrapper. On a detection the
 * loop drains loud leftover audio, posts the callback to the main thread and resets the detector
 * so it keeps listening. blockingStop and getInputStream clear mListening and cancel the loop, and
 * getInputStream then hands the current or a fresh stream to the caller. A fair ReentrantLock
 * guards the future, callback and stream, and the loop holds it only while reading one chunk.
 */
package com.torsazo.speech.hotword;

import android.os.Handler;
import android.os.Looper;

import com.torsazo.speech.audio.AbstractInputStream;
import com.torsazo.speech.audio.BufferedMicphoneInputStream;
import com.torsazo.speech.audio.IsClosedInputStream;
import com.torsazo.speech.audio.PriorityThreadFactory;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.SpeechUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class TorsazoHotwordDetector implements HotwordDetector {

    /**
     * Cleared by blockingStop, so a post already queued on the main thread skips the callback.
     */
    private HotwordCallback mCallback;
    /**
     * Non-null once a loop has been submitted; start ignores calls while it is set, and only
     * quitHotwordLoop sets it back to null.
     */
    private Future<?> mHotwordFuture;
    private IsClosedInputStream mInputStream;
    private final Handler mUiThreadHandler =
            new Handler(Looper.getMainLooper());
    /**
     * Fair, so threads waiting to stop the loop or take the stream are granted the lock in arrival
     * order between chunk reads.
     */
    private final ReentrantLock mLock = new ReentrantLock(true);

    /**
     * Written outside the lock, so the loop sees a stop request at its next check even while the
     * stopping thread is still waiting for the lock.
     */
    volatile boolean mListening = false;

    /**
     * A single thread, so at most one detection loop runs at a time; a newly submitted loop starts
     * only after the previous one has returned.
     */
    ExecutorService mHotwordExecutor = Executors.newSingleThreadExecutor(
            new PriorityThreadFactory("Hotword", -2));

    @Override
    public void start(HotwordCallback callback) {
        start(null, callback);
    }

    @Override
    public void start(AbstractInputStream compressionInputStream,
                      HotwordCallback callback) {
        mLock.lock();
        try {
            // A null callback throws even when a loop is already running.
            if (callback == null) {
                Dbg.printStackTrace("[SpeechSDK]TorsazoHotwordDetector",
                        "mCallback is null: ");
                throw new RuntimeException(
                        "Starting hotword without callback, WTF?");
            }
            // A second start while a loop exists is ignored and keeps the first callback.
            if (mHotwordFuture != null) {
                return;
            }
            mCallback = callback;
            mHotwordFuture = startHotword(compressionInputStream);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void blockingStop() {
        // Cleared before taking the lock, because the loop may hold mLock in the middle of a read;
        // the flag lets it leave once that read returns.
        mListening = false;
        mLock.lock();
        try {
            if (mHotwordFuture == null) {
                return;
            }
            Dbg.d("[SpeechSDK]TorsazoHotwordDetector", "try close audio stream");
            mCallback = null;
            // cancel(true) interrupts the worker; the stream is then closed and dropped, so the
            // next start opens a new microphone stream.
            quitHotwordLoop();
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    Dbg.e("[SpeechSDK]TorsazoHotwordDetector", "cannot close audio stream", e);
                }
                mInputStream = null;
            }
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public AbstractInputStream getInputStream() {
        mListening = false;
        mLock.lock();
        try {
            if (mHotwordFuture != null || mListening) {
                quitHotwordLoop();
            }
            // Reuses the stream the loop was reading unless it is missing or closed, so the caller
            // continues on the same audio source.
            if (mInputStream == null || mInputStream.isClosed()) {
                mInputStream = newInputStream();
            }
            return mInputStream;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Chooses the stream under the lock, then submits the loop. A supplied stream is wrapped and
     * replaces the current one without closing it. Otherwise a leftover stream, such as one handed
     * out by getInputStream, must report closed within 3000 ms before a new microphone stream is
     * opened.
     */
    private Future<?> startHotword(final AbstractInputStream compressionInputStream) {
        mLock.lock();
        try {
            if (compressionInputStream != null) {
                mInputStream = new IsClosedInputStream(compressionInputStream);
            } else if (mInputStream != null) {
                if (!mInputStream.blockUntilClosed(3000)) {
                    throw new RuntimeException(
                            "cannot start hotword because previous audio input stream is not closed");
                }
                mInputStream = newInputStream();
            } else {
                mInputStream = newInputStream();
            }
        } finally {
            mLock.unlock();
        }

        // Set only after the stream is ready; the loop condition reads it before the first chunk.
        mListening = true;
        return mHotwordExecutor.submit(new Runnable() {
            // A new native wrapper for each loop, so each session loads whatever model path is
            // published when it starts.
            private HotwordDetectorJniWrapper hotwordDetector = new HotwordDetectorJniWrapper();

            @Override
            public void run() {
                try {
                    // 160 samples of 2 bytes each, 320 bytes per chunk.
                    byte[] audioBuffer = new byte[160 * 2];
                    hotwordDetector.initialize();
                    hotwordDetector.loadModel();
                    hotwordDetector.startDetecting();
                    while (!hotwordDetector.hasHotwordDetected() && mListening) {
                        // The lock is held for one chunk at a time, so getInputStream and
                        // blockingStop can swap or close the stream between chunks.
                        mLock.lock();
                        try {
                            // read raw audio
                            int done = 0;
                            while (done < audioBuffer.length) {
                                // After a stop, the partly filled chunk is still converted and
                                // sent once before the outer loop exits.
                                if (!mListening) {
                                    break;
                                }
                                int once = mInputStream.read(audioBuffer,
                                        done, audioBuffer.length
                                                - done);
                                if (once < 0) {
                                    throw new RuntimeException("Hotword recognizer read EOF");
                                }
                                done += once;
                            }
                        } finally {
                            mLock.unlock();
                        }

                        // Each little-endian byte pair becomes one short: bytes 0x34 then 0x12
                        // give 0x1234.
                        short[] speechSample = new short[audioBuffer.length / 2];
                        ByteBuffer.wrap(audioBuffer).order(ByteOrder.LITTLE_ENDIAN)
                                .asShortBuffer().get(speechSample);

                        hotwordDetector.sendSpeechFrame(speechSample);
                        if (hotwordDetector.hasHotwordDetected()) {
                            Dbg.i("[SpeechSDK]TorsazoHotwordDetector", "hotword detected");
                            // Discard the audio the plays when user is not saying
                            // anything
                            blockingDiscardResidualSound();

                            // Runs on the main thread and reads mCallback there, so a stop that
                            // happens before it runs suppresses delivery.
                            mUiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onHotwordDetected(hotwordDetector.getDetectedFrame());
                                    }
                                }
                            });

                            // Resets the flag so hasHotwordDetected is false again and the loop
                            // keeps listening for the next hotword.
                            hotwordDetector.clearHotwordDetectorState();
                        }
                    }
                } catch (Exception e) {
                    Dbg.e("[SpeechSDK]TorsazoHotwordDetector",
                            "caught exception while waiting on hotword", e);
                } finally {
                    // Runs on every exit path, so the native session is ended after either a
                    // normal exit or an exception.
                    hotwordDetector.clearHotwordDetectorState();
                    hotwordDetector.endDetecting();
                }
            }
        });
    }

    /**
     * Drops a finished future without cancelling it, and does not wait for a running loop to exit.
     */
    private void quitHotwordLoop() {
        mLock.lock();
        try {
            if (mHotwordFuture != null) {
                if (!mHotwordFuture.isDone()) {
                    mHotwordFuture.cancel(true);
                }
                mHotwordFuture = null;
            }
        } finally {
            mLock.unlock();
        }
    }

    private IsClosedInputStream newInputStream() {
        return new IsClosedInputStream(BufferedMicphoneInputStream.create());
    }

    /**
     * After a detection, reads at most 20 chunks of 160 samples each (3200 samples) and stops at
     * the first chunk whose SpeechUtils.rms value is below 500. It returns at once if listening
     * has already stopped. An IOException is only logged, while end of stream propagates to the
     * loop's catch.
     */
    private void blockingDiscardResidualSound() {
        try {
            if (!mListening) {
                return;
            }

            byte[] buffer = new byte[320];
            // read at most 20 chunks, stopping once the audio gets quiet
            for (int i = 20; i > 0; --i) {
                mLock.lock();
                int c = 0;

                try {
                    // Unlike the main loop, this read never checks mListening, so it ends only on
                    // a full chunk, end of stream or an exception.
                    while (c < buffer.length) {
                        int n = mInputStream.read(buffer, c, buffer.length - c);
                        if (n < 0) {
                            throw new RuntimeException("Hotword recognizer read EOF");
                        }
                        c += n;
                    }
                } finally {
                    mLock.unlock();
                }

                float rms = SpeechUtils.rms(buffer, 0, c);
                if (rms < 500.0f) {
                    break;
                }
            }
        } catch (IOException e) {
            Dbg.e("[SpeechSDK]TorsazoHotwordDetector", "IOException ", e);
        }
    }
}
