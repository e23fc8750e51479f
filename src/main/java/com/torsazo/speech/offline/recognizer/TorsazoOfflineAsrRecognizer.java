/*
 * Runs one offline recognition session on the native decoder and reports to the listener held in
 * the parameters. start, sendAudio, stopAndWaitForResult and cancel each queue a task on one
 * worker thread, so the decoder sees them in call order. Native callbacks arrive through the
 * Callback methods, and a detected silence queues a stop. A stop ends the decoder and releases the
 * native wrapper. It then turns the transcript into a result through the result processor, a query
 * analyzer and a result mocker, and reports either the transcription and result or an error.
 */
package com.torsazo.speech.offline.recognizer;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Preconditions;
import com.torsazo.be.speech.recognizer.jni.ActionCodeType;
import com.torsazo.be.speech.speex.jni.SpeexBand;
import com.torsazo.be.speech.speex.jni.SpeexWrapper;
import com.torsazo.be.speech.speex.jni.SpeexWrapperMode;
import com.torsazo.speech.RecognizerInterface;
import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.offline.OfflineModuleFactory;
import com.torsazo.speech.offline.onebox.TorsazoOneBoxResultMockerInterface;
import com.torsazo.speech.offline.onebox.TorsazoOneboxResultMockerFactory;
import com.torsazo.speech.offline.semantic.OfflineQueryAnalyzerFactory;
import com.torsazo.speech.offline.semantic.OfflineQueryAnalyzerInterface;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.SpeechUtils;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TorsazoOfflineAsrRecognizer implements RecognizerInterface,
        SpeechRecognizerJniWrapper.Callback {
    
    /**
     * Includes the instance hash code so that log lines from separate recognizer instances can be
     * told apart.
     */
    private final String TAG = "[SpeechSDK]" + hashCode() + "OfflineRecognizer";
    
    /**
     * All session work runs on this one thread, so start, audio, stop and cancel are handled in
     * submission order. The thread ends after a minute with no work, so an instance whose session
     * is over keeps none.
     */
    ExecutorService mExecutor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    
    // Decoder for encoded data, will be null if the audio is not encoded.
    private SpeexWrapper mDecoder = null;
    
    // Indicate whether the recognizer is in recording mode.
    private volatile boolean mListening = false;
    
    // Indicate whether the recognizer is in the process of cancellation.
    private volatile boolean mCanceled = false;
    
    // Wrapper for the C++ speech recognizer connection.
    private SpeechRecognizerJniWrapper mSpeechRecognizer = null;
    
    // Guards releasing the native recognizer against an interrupt from the calling thread.
    private final Object mRecognizerLock = new Object();
    
    /**
     * Turns the raw decoder string into a code, a parameter and a query; the factory builds it in
     * the constructor.
     */
    private TorsazoOfflineAsrResultProcessor mResultProcessor = null;
    
    // Enable/disable the c++ decoder to return a confidence score at the end of
    // the utterance.
    private boolean mEnableConfidence = true;
    
    /**
     * Holds the listener that receives every report, and the encoding flags passed along when
     * audio is written out.
     */
    private RecognizerParams mOfflineRecognizerParams = null;
    
    // Controlling silence detection
    private boolean mNeedSilenceDetected = true;
    
    /**
     * When set, start enables endless streaming on the decoder, and partial results are forwarded
     * to the listener.
     */
    private boolean mEnableEndlessStreaming = false;
    
    /**
     * The collaborators are created before the checks below. If the factory returns a null
     * wrapper, as the real factory does when the model is not loaded, construction fails with a
     * NullPointerException from checkNotNull.
     */
    public TorsazoOfflineAsrRecognizer(OfflineModuleFactory fac,
            RecognizerParams recognitionParams) {
        Dbg.d(TAG, ("TorsazoOfflineAsrRecognizer"));
        mSpeechRecognizer = fac.createSpeechRecognizerJniWrapper(
                this, recognitionParams.mOfflineModelName);
        mResultProcessor = fac.createTorsazoOfflineAsrResultProcessor();
        mOfflineRecognizerParams = recognitionParams;
        mNeedSilenceDetected = mOfflineRecognizerParams.mOfflineEnableSilenceDetected;
        mEnableEndlessStreaming = mOfflineRecognizerParams.mOfflineEnableEndlessStreaming;
        // Only encoded input gets a Speex decoder; a band mode of "wb" selects wideband, and any
        // other value selects narrowband.
        if (recognitionParams.mEncoded) {
            mDecoder = new SpeexWrapper(
                    recognitionParams.mBandMode.equals("wb") ?
                            SpeexBand.WIDEBAND :
                            SpeexBand.NARROWBAND,
                    recognitionParams.mQuality, SpeexWrapperMode.DECODE);
            Dbg.d(TAG, "new Decoder " + recognitionParams.mBandMode +
                    " mQuality " + recognitionParams.mQuality + " input " +
                    mDecoder.GetInputFrameSize() + " mOutput "
                    + mDecoder.GetOutputFrameSize());
        }
        Preconditions.checkNotNull(mOfflineRecognizerParams.mRecognizerListener,
                "Starting recognizer with no callback");
        Preconditions.checkNotNull(mSpeechRecognizer,
                "C++ speech recognizer is not available");
        Preconditions.checkNotNull(mResultProcessor,
                "TorsazoOfflineAsrResultProcessor is null");
    }
    
    @Override
    public void start() {
        Dbg.d(TAG, ("start"));
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Ignore duplicated start request.
                if (mListening) {
                    return;
                }
                if (!mNeedSilenceDetected) {
                    Dbg.d(TAG, "Disable silence detection!");
                    mSpeechRecognizer.disableSilenceDetection();
                }
                if (mEnableEndlessStreaming) {
                    Dbg.d(TAG, "Enable endless streaming!");
                    mSpeechRecognizer.enableEndlessStreaming();
                }
                if (mEnableConfidence) {
                    mSpeechRecognizer.enableConfidence();
                }
                mSpeechRecognizer.startDecoder();
                // Set last, on the worker thread, so audio tasks queued after start run after this
                // and reach the decoder, while audio sent before start is dropped.
                mListening = true;
            }
        });
    }
    
    @Override
    public void sendAudio(byte[] audioData) {
        // The copy is taken on the caller's thread, so the caller may reuse its buffer before the
        // queued task runs.
        final byte[] finalAudioData = Arrays.copyOf(audioData,
                audioData.length);
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Audio that arrives before start, after a stop or cancel, or empty is dropped.
                if (!mListening || finalAudioData == null
                        || finalAudioData.length <= 0)
                    return;
                if (mDecoder != null) {
                    // Encoded chunks must hold whole frames. With an input frame size of 20 bytes,
                    // for example, a 60-byte chunk decodes as three frames and a 50-byte chunk
                    // throws.
                    if (finalAudioData.length % mDecoder
                            .GetInputFrameSize() != 0) {
                        throw new RuntimeException(
                                "Input encoded audio data size must be multiple of "
                                        + mDecoder.GetInputFrameSize()
                                        + " now it is "
                                        + finalAudioData.length);
                    }
                    // Both buffers are reused for every frame, and each decoded frame is sent
                    // before the next Decode overwrites it.
                    short[] mOutput = new short[mDecoder.GetOutputFrameSize()];
                    byte[] encodedBytes = new byte[mDecoder.GetInputFrameSize()];
                    for (int index = 0; index < finalAudioData.length
                            / mDecoder.GetInputFrameSize(); ++index) {
                        System.arraycopy(finalAudioData,
                                index * mDecoder.GetInputFrameSize(),
                                encodedBytes, 0,
                                encodedBytes.length);
                        mDecoder.Decode(encodedBytes, encodedBytes.length,
                                mOutput);
                        mSpeechRecognizer.sendSpeechFrame(mOutput);
                    }
                } else {
                    mSpeechRecognizer.sendSpeechFrame(finalAudioData);
                }
                // Writes the chunk as received, still encoded if it was, together with the
                // encoding and quality flags.
                SpeechUtils.writeToFile(
                        finalAudioData,
                        "offline",
                        mOfflineRecognizerParams.mEncoded,
                        mOfflineRecognizerParams.mQuality,
                        false);
            }
        });
    }
    
    @Override
    public void stopAndWaitForResult() {
        Dbg.d(TAG, ("stopAndWaitForResult"));
        
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // A stop before start, a second stop, or a stop after a completed cancel finds
                // mListening false and does nothing.
                if (!mListening) {
                    return;
                }
                
                String finalTranscript = stopSpeechRecognizerAndWaitForResult();
                // If cancel was called while the decoder was ending, the transcript is dropped and
                // nothing is reported; the wrapper has already been released by then.
                if (mCanceled) {
                    return;
                }
                processFinalTranscript(finalTranscript);
                mListening = false;
                if (mDecoder != null) {
                    mDecoder = null;
                }
            }
        });
    }
    
    @Override
    public void cancel() {
        Dbg.d(TAG, ("cancel"));
        // Set first and never cleared, so once cancel is called this instance reports no silence,
        // partial transcript or final result.
        mCanceled = true;
        // Interrupting here, on the calling thread, reaches the decoder without waiting behind
        // queued tasks, such as a stop already inside endDecoder. The lock and null check keep
        // this call from using a wrapper the worker thread has already released and cleared.
        synchronized (mRecognizerLock) {
            if (mListening && mSpeechRecognizer != null) {
                mSpeechRecognizer.interruptDecoder();
            }
        }
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // If a stop already finished or the session never started, no onCancel is sent.
                if (!mListening) {
                    return;
                }
                mSpeechRecognizer.interruptDecoder();
                cancelDecoding();
                // The listener is told only after the native resources have been released.
                mOfflineRecognizerParams.mRecognizerListener.onCancel();
                mListening = false;
                if (mDecoder != null) {
                    mDecoder = null;
                }
            }
        });
    }
    
    @Override
    public void onSilenceDetected(int code) {
        Dbg.d(TAG, ("OnSilenceDetected"));
        // Report the silence and finish the utterance unless it was canceled.
        if (!mCanceled) {
            mOfflineRecognizerParams.mRecognizerListener
                    .onRemoteSilenceDetected();
            stopAndWaitForResult();
        }
    }
    
    @Override
    public void onShortPauseDetected(int code) {
        Dbg.d(TAG, ("Currently we don't pop back OnShortPauseDetected through callback"));
    }
    
    @Override
    public void onPartialResult(String partial_result,
            String fake_partial_result) {
        Dbg.d(TAG,
                ("OnPartialResult " + "partial_result: " + partial_result + " "
                        + "fake_partial_result: " + fake_partial_result));

        // Only the first argument is forwarded; the fake partial result is only logged.
        if (mEnableEndlessStreaming) {
            if (!mCanceled) {
                mOfflineRecognizerParams.mRecognizerListener
                        .onPartialTranscription(partial_result);
            }
        }
    }
    
    /**
     * Ends decoding and reads the confidence. It then releases the native wrapper under
     * mRecognizerLock and clears it, so a cancel on another thread sees null and skips its
     * interrupt. For example, a confidence of -1 turns any transcript into an empty string, which
     * parseOfflineResult maps to null and processFinalTranscript reports as error 4.
     */
    private String stopSpeechRecognizerAndWaitForResult() {
        
        String finalTranscript = mSpeechRecognizer.endDecoder();
        float confidence = mSpeechRecognizer.getConfidence();
        Dbg.i(TAG, "Final result " + finalTranscript + " Confidence: "
                + confidence);
        // A negative confidence discards the transcript.
        if (confidence < 0) {
            finalTranscript = "";
        }
        synchronized (mRecognizerLock) {
            mSpeechRecognizer.releaseAllCXXResources();
            mSpeechRecognizer = null;
        }
        mListening = false;
        if (mDecoder != null) {
            mDecoder = null;
        }
        return finalTranscript;
    }
    
    /**
     * Follows the same release sequence as the stop path but reads no transcript; the caller has
     * already interrupted the decoder.
     */
    private void cancelDecoding() {
        mSpeechRecognizer.cancelDecoding();
        synchronized (mRecognizerLock) {
            mSpeechRecognizer.releaseAllCXXResources();
            mSpeechRecognizer = null;
        }
        mListening = false;
        if (mDecoder != null) {
            mDecoder = null;
        }
    }
    
    /**
     * Process result from the offline decoder. First result is parsed to a
     * JSONObject, it then uses ActionCode and OfflineQueryAnalyzer to handle
     * this command. If successful it will transform this transcript to a
     * JSONObject mock result object and pop out result object to backend,
     * otherwise it will pop an error message.
     *
     * @param finalTranscript Raw result from JNI.
     */
    private void processFinalTranscript(String finalTranscript) {
        Dbg.i(TAG, "Process mFinalTranscript: " + finalTranscript);
        JSONObject obj = mResultProcessor.parseOfflineResult(finalTranscript);
        if (obj != null) {
            // The cast holds because the result processor stores the enum value itself under
            // "code".
            ActionCodeType mActionCode = (ActionCodeType) obj.get("code");
            String inputQuery = obj.getString("query");
            // A null analyzer is reported through onError, the same as an unparseable transcript.
            OfflineQueryAnalyzerInterface mQueryAnalyzer =
                    OfflineQueryAnalyzerFactory.getAnalyzer(mActionCode,
                            obj.getString("param"), inputQuery);
            if (mQueryAnalyzer != null) {
                // The factory picks the lite mocker when the configured output is "lite", and the
                // full mocker otherwise.
                TorsazoOneBoxResultMockerInterface mResultMocker =
                        TorsazoOneboxResultMockerFactory.
                                getOneBoxResultMocker(mQueryAnalyzer);
                // The listener receives the analyzer's query as the final transcription before it
                // receives the built result string.
                onFinalTranscription((String) mQueryAnalyzer.
                        getParamData("get_query"));
                onResult(mResultMocker.mockOneboxResult());
                Dbg.i(TAG, mResultMocker.mockOneboxResult());
            } else {
                onError(4);
                Dbg.e("error", "4");
            }
        } else {
            onError(4);
        }
    }
    
    private void onResult(String result) {
        Dbg.d(TAG, "[OFFLINE RESULT] " + result);
        mOfflineRecognizerParams.mRecognizerListener.onResult(result);
    }
    
    private void onFinalTranscription(String finalQuery) {
        Dbg.d(TAG, "[OFFLINE FINAL] " + finalQuery);
        mOfflineRecognizerParams.mRecognizerListener
                .onFinalTranscription(finalQuery);
    }
    
    private void onError(int err) {
        Dbg.d(TAG, "[OFFLINE ERROR] " + err);
        mOfflineRecognizerParams.mRecognizerListener.onError(err);
    }
    
}
