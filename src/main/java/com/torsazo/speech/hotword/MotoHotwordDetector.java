/*
 * Detects a hotword through the device DSP instead of the supplied audio. start posts mStarter to
 * a private handler thread, which submits a task to a single-thread executor; the task waits for
 * any earlier stream to close, resets the DSP recognizer, opens a microphone stream and blocks on
 * a read that returns once the DSP has data. mLock guards start, stop and stream hand-out, while
 * the volatile mListening lets the executor task notice a stop. blockingStop turns the DSP off,
 * cancels the task, and closes the stream on the handler thread so the close is ordered before any
 * later start.
 */
package com.torsazo.speech.hotword;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.torsazo.speech.audio.AbstractInputStream;
import com.torsazo.speech.audio.BufferedMicphoneInputStream;
import com.torsazo.speech.audio.IsClosedInputStream;
import com.torsazo.speech.audio.PriorityThreadFactory;
import com.torsazo.speech.util.Dbg;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Detects the hotword using the DSP hotword recognizer on Moto devices.
 */
public class MotoHotwordDetector implements HotwordDetector {
    /**
     * Guards mListening changes, mCallback and the stream swaps in blockingStop and
     * getInputStream.
     */
    private final Object mLock = new Object();
    /**
     * One thread, so at most one DSP wait runs at a time and later submissions queue behind it.
     */
    private final ExecutorService mHotwordExecutor =
            Executors.newSingleThreadExecutor(new PriorityThreadFactory("Hotword", 0));

    private IsClosedInputStream mInputStream;
    /**
     * Volatile because the executor task reads it after other threads change it.
     */
    private volatile boolean mListening = false;
    private HotwordCallback mCallback;
    private Future<?> mHotwordFuture;
    private Handler mHandler;
    private Runnable mStarter;


    /**
     * AudioSystem.setParameters is looked up by reflection; every lookup or invoke failure is
     * logged and swallowed, so callers carry on either way.
     */
    private static void setAudioSystemParameter(String parameters) {
        try {
            Class.forName("android.media.AudioSystem").
                    getMethod("setParameters", String.class).invoke(null, parameters);
        } catch (ClassNotFoundException cnfe) {
            Log.e("MotoHotwordDetector", "android.media.AudioSystem is not found. " + cnfe.toString());
        } catch (NoSuchMethodException nme) {
            Log.e("MotoHotwordDetector", "Method setParameters in class android.media.AudioSystem is "
                    + "not found. " + nme.toString());
        } catch (IllegalAccessException iae) {
            Log.e("MotoHotwordDetector", iae.toString());
        } catch (InvocationTargetException ite) {
            Log.e("MotoHotwordDetector", ite.toString());
        }
    }

    public MotoHotwordDetector() {
        HandlerThread handlerThread = new HandlerThread("MotoHotwordHandlerThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        // A single Runnable instance, so blockingStop can remove a start that is still pending.
        mStarter = new Runnable() {
            @Override public void run() {
                awaitHotword();
            }
        };
    }

    private void awaitHotword() {
        mHotwordFuture = mHotwordExecutor.submit(new Runnable() {
            @Override public void run() {
                try {
                    // Waits up to 3000 ms for the stream that blockingStop closes on the handler
                    // thread; on timeout the exception is caught below and logged only if still
                    // listening.
                    if (mInputStream != null && !mInputStream.blockUntilClosed(3000L)) {
                        throw new RuntimeException(
                                "Cannot start moto hotword because " + "previous audio input stream is not closed");
                    }
                    // Off then on puts the recognizer into a fresh state for this detection.
                    setAudioSystemParameter("dsp_recognizer=off");
                    setAudioSystemParameter("dsp_recognizer=on");

                    mInputStream = newInputStream();
                    // The read blocks until the DSP delivers data after detecting the hotword.
                    byte[] readBytes = new byte[2];
                    int readByteSize = mInputStream.read(readBytes);
                    // An odd count gets one more byte read: 1 becomes 2, and -1 (end of stream)
                    // becomes 0, so no callback fires.
                    if (readByteSize % 2 != 0) {
                        mInputStream.read(); // Read the remaining byte to consume all data
                        ++readByteSize;
                    }
                    // A stop that lands during the read clears mListening, so that late data is
                    // not reported.
                    if (readByteSize > 0 && mListening) {
                        Dbg.d("MotoHotwordDetector", "hotword is detected");
                        mCallback.onHotwordDetected(0);
                    }
                    mListening = false; // The DSP has to be turned off and on again for the next detection.
                } catch (Exception e) {
                    // Failures caused by a stop, such as the interrupt from cancel, are expected
                    // and stay silent.
                    if (mListening) {
                        Log.e("DspHotwordRecognizer", "caught exception while waiting on hotword", e);
                    }
                }
            }
        });
    }

    @Override public void start(HotwordCallback callback) {
        start(null, callback);
    }

    // The given input stream is not used; audio comes from the DSP.
    @Override public void start(AbstractInputStream inputStream, HotwordCallback callback) {
        Dbg.d("MotoHotwordDetector", "start hotword");
        synchronized (mLock) {
            // A repeated start while listening is ignored and keeps the first callback.
            if (mListening) return;

            mCallback = callback;

            // Throws before mListening is set, so the detector stays stopped.
            if (mCallback == null) {
                throw new IllegalStateException("Starting hotword recognizer with no callback");
            }
            mListening = true;
            // The DSP wait starts asynchronously on the handler thread.
            mHandler.post(mStarter);
        }
    }

    @Override public void blockingStop() {
        Dbg.d("MotoHotwordDetector", "stop hotword");
        synchronized (mLock) {
            if (!mListening) return;
            releaseDsp();
        }
        // Drops a start that has not run yet.
        mHandler.removeCallbacks(mStarter);
        // Close the stream on the handler thread so that it runs before any start posted after this call.
        mHandler.post(new Runnable() {
            @Override public void run() {
                synchronized (mLock) {
                    if (mInputStream != null) {
                        try {
                            mInputStream.close();
                        } catch (IOException e) {
                            Dbg.d("MotoHotwordDetector", "Failed to close audio stream " + e.toString());
                        }
                        // Nulling lets getInputStream or the next wait open a fresh stream.
                        mInputStream = null;
                    }
                }
            }
        });
    }

    @Override public AbstractInputStream getInputStream() {
        synchronized (mLock) {
            // Turns the DSP off and cancels the wait first, so the task cannot call back once the
            // caller owns the stream.
            if (mListening) releaseDsp();
            // Reuses the stream the hotword task left open, otherwise opens a new one.
            if (mInputStream == null || mInputStream.isClosed()) mInputStream = newInputStream();
            return mInputStream;
        }
    }

    private void releaseDsp() {
        // Cleared before cancelling, so the interrupted task neither calls back nor logs.
        mListening = false;
        setAudioSystemParameter("dsp_recognizer=off");
        if (mHotwordFuture != null) {
            // Interrupt the hotword executor thread
            if (!mHotwordFuture.isDone()) mHotwordFuture.cancel(true);
            mHotwordFuture = null;
        }
    }

    private IsClosedInputStream newInputStream() {
        // The wrapper lets callers check or wait for closure via isClosed and blockUntilClosed.
        return new IsClosedInputStream(BufferedMicphoneInputStream.create());
    }
}
