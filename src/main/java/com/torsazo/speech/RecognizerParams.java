/*
 * Mutable set of settings for one recognition or hotword request, read by Recognizer and the
 * backends it builds. Recognizer picks the backend from mRecognitionTaskType,
 * mOnlineRecognizerType and whether mOfflineModelName is loaded, and picks the audio source from
 * mInputType, mEncoded and mInputStream. mRecognizerListener is overwritten with a fresh callback
 * by each start that gets past its early checks, so any value the caller sets is replaced.
 */
package com.torsazo.speech;

import com.torsazo.speech.audio.AbstractInputStream;
import com.torsazo.speech.location.SpeechLocation;
import com.torsazo.speech.online.recognizer.OnlineRecognizerFactory;
import com.torsazo.speech.util.ConfigUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

/**
 * One place to encapsulate all recognition related parameters.
 */
public class RecognizerParams {
    public enum InputType {
        Record,
        Data,
        Hotword
    }

    /**
     * Must be non-null for a recognition start, because RecognizerCallback rejects null.
     */
    public SpeechClientListener mSpeechClientListener;
    public RecognizerCallbackInterface mRecognizerListener;

    public String mAppkey;
    public String mServer;
    public QaControlParam mQaControlParam;
    public SpeechLocation mLocation;

    public boolean mOnlineEnablePartialResult;
    /**
     * On by default, unlike the other boolean flags.
     */
    public boolean mOnlineEnableSilenceDetection = true;

    public String mOfflineModelName;
    public boolean mOfflineEnableEndlessStreaming;
    public boolean mOfflineEnableSilenceDetected;

    public boolean mNeedRecommend = false;

    public String mTask;

    public InputType mInputType;
    /**
     * Read for Data input, and by startHotword when it is set.
     */
    public InputStream mInputStream = null;
    public AbstractInputStream mAbstractInputStream;
    /**
     * Required for RECORD_ONLY; it receives the converted samples.
     */
    public BlockingQueue<short[]> mOutputRawAudioDataQueue = null;
    public RecognitionTaskType mRecognitionTaskType;
    public OnlineRecognizerFactory.RecognizerType mOnlineRecognizerType;

    public String mHotwordProcessorType;
    /**
     * Only read for Data input: true passes mInputStream through with no wrapping or end-pointing.
     */
    public boolean mEncoded = false;      // 标识音频是waveform格式或编码格式

    public int mQuality;
    public String mBandMode;
    public int mBufferSize;
    public String mUserId;
    public String mDeviceModel = ConfigUtils.MODEL;
    public int mNetSpeed;
    public String mChannel;
    public String mVoiceTrigger;
    public String mWatchBuild;
    public String mWatchDeviceId;

    public final Map<String, String> mExtraHeader = new HashMap<String, String>();


    public RecognizerParams() {
    }

    /**
     * Shallow copy: listeners, streams, the queue and other objects are shared with the source,
     * and only mExtraHeader gets its own map holding the same entries.
     */
    public RecognizerParams(RecognizerParams params) {
        mSpeechClientListener = params.mSpeechClientListener;
        mRecognizerListener = params.mRecognizerListener;
        mAppkey = params.mAppkey;
        mServer = params.mServer;
        mQaControlParam = params.mQaControlParam;
        mLocation = params.mLocation;

        mOnlineEnablePartialResult = params.mOnlineEnablePartialResult;
        mOnlineEnableSilenceDetection = params.mOnlineEnableSilenceDetection;

        mOfflineModelName = params.mOfflineModelName;
        mOfflineEnableEndlessStreaming = params.mOfflineEnableEndlessStreaming;
        mOfflineEnableSilenceDetected = params.mOfflineEnableSilenceDetected;

        mNeedRecommend = params.mNeedRecommend;

        mTask = params.mTask;

        mInputType = params.mInputType;
        mInputStream = params.mInputStream;
        mAbstractInputStream = params.mAbstractInputStream;
        mOutputRawAudioDataQueue = params.mOutputRawAudioDataQueue;
        mRecognitionTaskType = params.mRecognitionTaskType;
        mOnlineRecognizerType = params.mOnlineRecognizerType;

        mHotwordProcessorType = params.mHotwordProcessorType;
        mEncoded = params.mEncoded;

        mQuality = params.mQuality;
        mBandMode = params.mBandMode;
        mBufferSize = params.mBufferSize;
        mUserId = params.mUserId;
        mDeviceModel = params.mDeviceModel;
        mNetSpeed = params.mNetSpeed;
        mChannel = params.mChannel;
        mVoiceTrigger = params.mVoiceTrigger;
        mWatchBuild = params.mWatchBuild;
        mWatchDeviceId = params.mWatchDeviceId;

        mExtraHeader.putAll(params.mExtraHeader);
    }
}
