/*
 * Wraps one native online recognizer made by a SpeechRecognizerModel: it forwards decode control
 * calls and audio frames to it, and it relays the recognizer's silence, short-pause and
 * partial-result events to a Callback. The constructor creates the recognizer and registers this
 * object as its event handler. A decode is then driven by startDecoder, repeated sendSpeechFrame
 * calls, and finally endDecoder or cancelDecoding. releaseAllCXXResources gives the recognizer
 * back to the model and clears the field, after which every control method logs and returns a
 * fallback instead of calling native code.
 */
package com.torsazo.speech.offline.recognizer;

import com.torsazo.be.speech.recognizer.jni.OnlineRecognizer;
import com.torsazo.be.speech.recognizer.jni.RecognizerEventInterface;
import com.torsazo.speech.util.Dbg;

public class SpeechRecognizerJniWrapper extends RecognizerEventInterface {
    private static final String TAG = "SpeechRecognizerJniWrapper";

    /**
     * Owned by this wrapper once created; it becomes null only in releaseAllCXXResources, and
     * every control method checks for that state.
     */
    private OnlineRecognizer mOnlineRecognizer = null;
    private Callback mCallback = null;
    private SpeechRecognizerModel mModel = null;

    /**
     * The recognizer is created and the handler registered before the null check, so a null model
     * fails with NullPointerException on the first line rather than with the RuntimeException
     * below.
     */
    public SpeechRecognizerJniWrapper(Callback callback, SpeechRecognizerModel model) {
        this.mCallback = callback;
        mOnlineRecognizer = model.createOnlineRecognizer();
        mOnlineRecognizer.SetRecognizerEventHandler(this);
        this.mModel = model;

        if (this.mCallback == null || mOnlineRecognizer == null || mModel == null) {
            throw new RuntimeException(TAG + " is not correctly instantiate.");
        }
    }

    public void startDecoder() {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: start decoder");
            return;
        }
        mOnlineRecognizer.StartDecoding();
    }

    public void sendSpeechFrame(short[] sig) {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: send speech frame");
            return;
        }
        // An empty buffer skips the native call entirely, while a null array throws
        // NullPointerException at the length check.
        if (sig.length == 0) {
            return;
        }
        // The count passed is the number of 16-bit samples, so 160 shorts are sent with a length
        // of 160.
        mOnlineRecognizer.ReceiveFramesAsShort(sig, sig.length);
    }

    public void sendSpeechFrame(byte[] sig) {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: send speech frame");
            return;
        }
        if (sig.length == 0) {
            return;
        }
        // Here the count is in bytes, so the same 160 samples packed as bytes are sent with a
        // length of 320.
        mOnlineRecognizer.ReceiveFrames(sig, sig.length);
    }

    /**
     * Returns the final text from FinishDecoding, or null once the recognizer has been released.
     */
    public String endDecoder() {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: end decoder");
            return null;
        }
        return mOnlineRecognizer.FinishDecoding();
    }

    public void cancelDecoding() {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: cancelDecoding");
            return;
        }
        mOnlineRecognizer.CancelDecoding();
    }

    public void disableSilenceDetection() {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: disable silence detection");
            return;
        }
        mOnlineRecognizer.DisableSilenceDetection();
    }

    public void enableConfidence() {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: enable confidence");
            return;
        }
        mOnlineRecognizer.EnableConfidence();
    }

    /**
     * After release this reports 1.0f rather than failing, so callers cannot tell a released
     * wrapper from full confidence.
     */
    public float getConfidence() {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: get confidence");
            return 1.0f;
        }
        return mOnlineRecognizer.GetConfidenceScore();
    }

    public void interruptDecoder() {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: interrupt decoder");
            return;
        }
        mOnlineRecognizer.NeedCancelDecoding();
    }

    public void enableEndlessStreaming() {
        if (mOnlineRecognizer == null) {
            Dbg.d(TAG, "onlineRecognizer is not available, invalid operation: enableEndlessStreaming");
            return;
        }
        mOnlineRecognizer.EnableEndlessStreaming();
    }

    /**
     * Repeat calls do nothing because the field is already null, so the recognizer is deleted
     * through its model at most once.
     */
    public void releaseAllCXXResources() {
        if (mOnlineRecognizer != null) {
            mModel.deleteOnlineRecognizer(mOnlineRecognizer);
            mOnlineRecognizer = null;
        }
    }

    /**
     * Only the time reaches the callback as its code argument; the message string from the native
     * side is dropped, and the same holds for short pauses.
     */
    @Override
    public void OnSilenceDetected(int silence_time, String _msg) {
        mCallback.onSilenceDetected(silence_time);
    }

    @Override
    public void OnShortPauseDetected(int pause_time, String _msg) {
        mCallback.onShortPauseDetected(pause_time);
    }

    @Override
    public void OnPartialResult(String msg, String alternative) {
        mCallback.onPartialResult(msg, alternative);
    }

    /**
     * Receives events on whatever thread the native recognizer raises them; the constructor
     * requires a non-null instance.
     */
    public static interface Callback {
        public void onSilenceDetected(int code);
        public void onShortPauseDetected(int code);
        public void onPartialResult(String msg, String alternative);
    }
}
