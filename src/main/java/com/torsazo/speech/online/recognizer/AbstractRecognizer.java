/*
 * Streams microphone audio to a speech server over a pooled WebSocket and turns the server's JSON
 * and binary replies into recognizer-listener callbacks and voice-session log events. start() logs
 * a new session, takes a connection from the pool for the subclass's getURI(), and sends a JSON
 * header built by getHeader(). sendAudio() either forwards pre-encoded bytes or Speex-encodes raw
 * 16-bit PCM frame by frame. stopAndWaitForResult() sends an end signal and cancel() sends a
 * cancel signal; both take the same lock as start and sendAudio. Replies arrive on
 * WebSocketEventListenerImpl, which dispatches on the "type" field and closes the socket when the
 * exchange ends or fails.
 */
package com.torsazo.speech.online.recognizer;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsazo.be.speech.speex.jni.SpeexBand;
import com.torsazo.be.speech.speex.jni.SpeexWrapper;
import com.torsazo.be.speech.speex.jni.SpeexWrapperMode;
import com.torsazo.speech.RecognizerInterface;
import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.SpeechClient;
import com.torsazo.speech.network.websocket.WebSocketConnection;
import com.torsazo.speech.network.websocket.WebSocketPool;
import com.torsazo.speech.onebox.UserInfoUploader;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.NetUtils;
import com.torsazo.speech.util.StringUtils;
import com.torsazo.speech.voicesession.VoiceSessionLogger;

import java.io.IOException;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okio.Buffer;
import okio.GzipSource;

/**
 * Subclasses supply only the endpoint through getURI(), and may extend getHeader() or swap
 * mWebSocketEventListener for a subclass of WebSocketEventListenerImpl.
 */
public abstract class AbstractRecognizer implements RecognizerInterface {

    /**
     * Handles the connection's callbacks; subclass constructors replace it after super() returns,
     * so it must be set before start() is called.
     */
    WebSocketEventListener mWebSocketEventListener;
    protected RecognizerParams mOnlineRecognizerParams;
    private WebSocketPool mWebSocketPool = WebSocketPool.getInstance();

    private final String TAG = "[SpeechSDK]" + hashCode() + "AbstractRecognizer";

    /*
     * Guards the connection and listening state, which are touched from different threads.
     */
    private final Object mLock = new Object();
    /**
     * True from a successful start() until the end signal, a cancel, or an error; sendAudio
     * encodes raw audio only while it is set.
     */
    private boolean mListening = false;
    /**
     * Set by cancel() and cleared only after start() obtains a connection; while set,
     * transcriptions, results and silence events are not forwarded.
     */
    private boolean mIsCanceled = false;
    private SpeexWrapper mEncoder = null;
    /**
     * When true, callers supply audio that is already encoded and it is sent as is; otherwise
     * mEncoder is created and raw PCM is compressed here.
     */
    private boolean mIsEncoded = false;
    private String mBandMode = "wb";
    private int mQuality = -1;
    /**
     * Output buffer for one encoded frame, sized once from the encoder and reused for every frame
     * sent.
     */
    private byte[] mEncodedAudioFrame;
    private WebSocketConnection mWebSocketConnection;
    /**
     * Set by the "onebox_header" message and read in onResultEnd to decide whether the binary
     * result must be gunzipped; it keeps its last value across sessions.
     */
    private boolean mIsGzip;
    /**
     * Holds the latest binary message; a later binary message replaces an earlier one before
     * result_end consumes it.
     */
    private Buffer mResultBuffer;

    public AbstractRecognizer(RecognizerParams params) {
        mOnlineRecognizerParams = params;
        // Runs before any subclass constructor body, so the encoder exists even if the subclass
        // then rejects the parameters.
        setEncodeInfo(params.mEncoded, params.mBandMode, params.mQuality);
        mWebSocketEventListener = new WebSocketEventListenerImpl();
    }

    /**
     * With pre-encoded input the caller's band and quality are only recorded for the header;
     * otherwise a wideband Speex encoder is built with a quality chosen from the network speed.
     */
    private void setEncodeInfo(boolean isEncoded, String bandMode, int quality) {
        Dbg.i(TAG, "isEncoded " + isEncoded + " speed " + mOnlineRecognizerParams.mNetSpeed);
        if (isEncoded) {
            mIsEncoded = isEncoded;
            mBandMode = bandMode;
            mQuality = quality;
        } else {
            // Faster networks get higher quality: mNetSpeed 2 gives 8, 1 gives 7, and any other
            // value, including the no-network value -1, gives 4.
            mQuality = (mOnlineRecognizerParams.mNetSpeed == 2) ? 8
                    : ((mOnlineRecognizerParams.mNetSpeed == 1) ? 7 : 4);
            mEncoder = new SpeexWrapper(SpeexBand.WIDEBAND, mQuality, SpeexWrapperMode.ENCODE);
            mBandMode = "wb";
            mEncodedAudioFrame = new byte[mEncoder.GetOutputFrameSize()];
        }
    }

    @Override
    public void start() {
        Dbg.i(TAG, "Start" + this);
        synchronized (mLock) {
            // Holding mLock makes repeated start() calls harmless: only the first one opens a
            // connection and sends the header.
            if (mListening) {
                /*
                 * Started already, just ignore it
                 */
                return;
            }
            // The new session is opened before the network check, so even a "no net" failure is
            // recorded against it.
            VoiceSessionLogger.getInstance().beginNewVoiceSession();
            if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                VoiceSessionLogger.getInstance().getCurrentSessionBuilder().setUsePersistentConnection(
                        NetUtils.isPersistentConnectionActive());
            }
            // Error 2 goes straight to the listener, which ends the session; no connection is
            // attempted.
            if (mOnlineRecognizerParams.mNetSpeed == -1) {
                /* No net */
                mWebSocketEventListener.onError(2);
                return;
            }
            try {
                if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                    VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(17);
                }
                // The pool may hand back a connection it already holds; the listener passed here
                // receives that connection's callbacks from now on.
                mWebSocketConnection = mWebSocketPool.getWebSocket(getURI().toString(),
                        mWebSocketEventListener);
                // A null connection is reported as error 1, the same code used when waiting for a
                // connection is interrupted.
                if (mWebSocketConnection == null) {
                    mWebSocketEventListener.onError(1);
                    return;
                }
                Dbg.i(TAG, "Socket id " + mWebSocketConnection.mId);
                mIsCanceled = false;
                if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                    VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(18);
                }
            } catch (InterruptedException e) {
                Dbg.e(TAG, "Get new websocket connection fail", e);
                mWebSocketEventListener.onError(1);
                return;
            }
            // The header must reach the server before any audio, so it is sent under the lock
            // before mListening allows sendAudio to encode.
            mWebSocketConnection.sendText(JSON.toJSONString(getHeader()));
            mListening = true;
        }
    }

    /**
     * Falls back to the proxy host from NetUtils when no server is set in the parameters.
     */
    protected String getServer() {
        if (mOnlineRecognizerParams.mServer == null) {
            return NetUtils.getProxyHost();
        }
        return mOnlineRecognizerParams.mServer;
    }

    protected String getKey() {
        return mOnlineRecognizerParams.mAppkey;
    }

    @Override
    public void sendAudio(byte[] audio) {
        synchronized (mLock) {
            // Audio arriving before a connection exists is dropped.
            if (mWebSocketConnection == null) {
                return;
            }
            // Pre-encoded audio is sent whenever a connection exists, even when mListening is
            // false.
            if (mIsEncoded) {
                mWebSocketConnection.sendBinary(audio);
            } else if (mListening && mEncoder != null && audio != null && audio.length > 0) {
                // The byte count is halved because the input is 16-bit samples; a chunk shorter
                // than one encoder frame is silently dropped.
                if (audio.length / 2 >= mEncoder.GetInputFrameSize()) {
                    // Throws while holding mLock, so the caller must deliver whole frames. If the
                    // input frame size were 320, a 1000-byte chunk (500 samples) would throw,
                    // since 500 % 320 is 180.
                    if ((audio.length / 2) % mEncoder.GetInputFrameSize() != 0) {
                        throw new RuntimeException("Input raw audio short array size must be multiple of "
                                + mEncoder.GetInputFrameSize() + " now it is " + audio.length / 2);
                    }

                    // Encodes and sends one frame per pass. With a frame size of 320, a 1280-byte
                    // chunk holds 640 samples, giving two passes at offsets 0 and 320, each
                    // sending one mEncodedAudioFrame.
                    for (int i = 0; i < audio.length / 2 / mEncoder.GetInputFrameSize(); ++i) {
                        mEncoder.Encode(audio, mEncodedAudioFrame, i * mEncoder.GetInputFrameSize(),
                                mEncodedAudioFrame.length);
                        mWebSocketConnection.sendBinary(mEncodedAudioFrame);
                    }
                }
            }
        }
    }

    /**
     * Only announces the end of audio; the connection stays open so the final transcription and
     * result_end can still arrive on the listener.
     */
    @Override
    public void stopAndWaitForResult() {
        synchronized (mLock) {
            if (mListening) {
                JSONObject endSigObject = new JSONObject();
                endSigObject.put("signal", "end");
                mWebSocketConnection.sendText(endSigObject.toJSONString());
                mListening = false;
                if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                    VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(2);
                }
            }
        }
    }

    @Override
    public void cancel() {
        Dbg.d(TAG, "cancel()");
        synchronized (mLock) {
            // Repeat cancels are ignored until a later start() clears the flag.
            if (mIsCanceled) {
                Dbg.d(TAG, "Already canceled");
                return;
            }
            if (mWebSocketConnection != null) {
                // A connection that is still being set up is dropped; an open one is first told to
                // cancel, then released through closeWebSocket(false).
                if (mWebSocketConnection.isConnecting()) {
                    mWebSocketConnection.disconnect();
                } else if (mWebSocketConnection.isActive()) {
                    JSONObject cancelSigObject = new JSONObject();
                    cancelSigObject.put("signal", "cancel");
                    mWebSocketConnection.sendText(cancelSigObject.toJSONString());
                    Dbg.i(TAG, "AbstractRecognizer send close");
                    closeWebSocket(false);
                } else {
                    Dbg.w(TAG, "Closing or closed, ignore cancel");
                }
                if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                    VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(3);
                }
                VoiceSessionLogger.getInstance().endCurrentVoiceSession();
            }
            // The listener's onCancel runs even when no connection was ever opened.
            mOnlineRecognizerParams.mRecognizerListener.onCancel();
            mListening = false;
            mIsCanceled = true;
        }
    }

    /**
     * Builds the JSON start message. Both version branches send the common fields; SDK versions up
     * to 40000 use the older argvN/hyphenated key names, later ones use snake_case keys.
     */
    protected Map<String, Object> getHeader() {
        Map<String, Object> ret = new HashMap<String, Object>();
        ret.put("signal", "start");
        ret.put("Accept-Encoding", "gzip");
        // For unencoded input at network speed 1 this yields
        // "audio/x-speex-by-frame-wb;rate=16000;quality=7"; any band other than "wb" is labelled
        // 8000 Hz.
        String contentType = "audio/x-speex-by-frame-" + mBandMode + ";rate="
                + (mBandMode.equals("wb") ? "16000" : "8000") + ";quality=" + mQuality;
        ret.put("Content-Type", contentType);
        ret.put("appkey", getKey());
        ret.put("start_silence", ConfigUtils.getRemoteSpeechThreshold());
        ret.put("end_silence", ConfigUtils.getRemoteSilenceThreshold());
        ret.put("timezone", TimeZone.getDefault().getID());
        ret.put("user_info_id", UserInfoUploader.getId());

        if (mOnlineRecognizerParams.mQaControlParam != null) {
            ret.put("qa_control_param",
                    mOnlineRecognizerParams.mQaControlParam);
        }
        if (ConfigUtils.getVersion() <= 40000) {
            ret.put("output", ConfigUtils.getOutput());
            ret.put("source", getDeviceModel());
            ret.put("argv0", getKey());

            String bandninfo = Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + ConfigUtils.getVersion();
            ret.put("argv1", bandninfo);
            ret.put("argv2", mOnlineRecognizerParams.mLocation == null ? "" : mOnlineRecognizerParams.mLocation.getFormAddress());
            ret.put("argv3", ConfigUtils.getDeviceID());
            ret.put("argv4", StringUtils.newGuid());

            ret.put("param0", mOnlineRecognizerParams.mLocation == null ? "" : mOnlineRecognizerParams.mLocation.getCity());

            ret.put("device-id", ConfigUtils.getDeviceID());
            ret.put("user-id", this.mOnlineRecognizerParams.mUserId);

            if (mOnlineRecognizerParams.mOnlineEnableSilenceDetection) {
                ret.put("silence_detection", "enable");
            }
            if (mOnlineRecognizerParams.mOnlineEnablePartialResult) {
                ret.put("partial_result", "enable");
            }
        } else {
            ret.put("user_id", mOnlineRecognizerParams.mUserId);
            ret.put("device_id", ConfigUtils.getDeviceID());
            ret.put("msg_id", StringUtils.newGuid());
            ret.put("output_format", ConfigUtils.getOutput());
            ret.put("device_address", mOnlineRecognizerParams.mLocation == null ? "" : mOnlineRecognizerParams.mLocation.getFormAddress());
            ret.put("sdk_version", Integer.toString(ConfigUtils.getVersion()));
            ret.put("device_type", Build.MODEL);
            ret.put("device_version", Build.VERSION.RELEASE);
            ret.put("device_time", String.valueOf(new Date().getTime()));
            ret.put("watch_device_id", mOnlineRecognizerParams.mWatchDeviceId);
            ret.put("watch_build", mOnlineRecognizerParams.mWatchBuild);
            ret.put("watch_model", getDeviceModel());
            ret.put("voice_trigger", mOnlineRecognizerParams.mVoiceTrigger);
            ret.put("partial_result", mOnlineRecognizerParams.mOnlineEnablePartialResult ? "enable" : "disable");
            ret.put("silence_detection", mOnlineRecognizerParams.mOnlineEnableSilenceDetection ? "enable" : "disable");
        }
        // Added last, so extra header entries override any key set above.
        ret.putAll(mOnlineRecognizerParams.mExtraHeader);
        return ret;
    }

    private String getDeviceModel() {
        return NetUtils.getSource() + "." + mOnlineRecognizerParams.mDeviceModel;
    }

    protected abstract URI getURI();

    /**
     * Callbacks may arrive on a thread other than the caller's; except for event logging, results
     * reach the app only through mRecognizerListener.
     */
    class WebSocketEventListenerImpl implements WebSocketEventListener {

        @Override
        public void onError(int error) {
            if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                VoiceSessionLogger
                        .getInstance()
                        .getCurrentSessionBuilder()
                        .addEvent(
                                10,
                                SpeechClient.getInstance().getErrorDescription(error)
                                        .getBytes());
            }
            VoiceSessionLogger.getInstance().endCurrentVoiceSession();
            // Stops further raw audio from being encoded, so an error ends streaming without an
            // explicit stop.
            mListening = false;
            mOnlineRecognizerParams.mRecognizerListener.onError(error);
        }

        @Override
        public void onBinary(Buffer message) throws IOException {
            onResult(message);
        }

        public void onResult(Buffer buffer) {
            mResultBuffer = buffer;
        }

        /**
         * Routes each text message by its "type"; unknown types are ignored. Any exception,
         * including a missing type or a failure thrown from onResultEnd, is reported as error 0
         * and the socket is released.
         */
        @Override
        public void onText(String message) throws IOException {
            try {
                JSONObject resultObject = JSON.parseObject(message,
                        JSONObject.class);
                String type = resultObject.getString("type");
                Dbg.d(TAG, "response " + resultObject.toJSONString());
                if (type.equals("server_ready")) {
                    onServerReady();
                } else if (type.equals("speech_end")) {
                    // The content is trimmed first, so a whitespace-only transcription counts as
                    // empty.
                    onFinalTranscription(resultObject.getString("content").trim());
                } else if (type.equals("server_error")) {
                    onServerError();
                } else if (type.equals("result_end")) {
                    onResultEnd();
                } else if (type.equals("onebox_header")) {
                    onOneboxHeader(resultObject.getJSONObject("content"));
                } else if (type.equals("partial_result")) {
                    onPartialTranscription(resultObject);
                } else if (type.equals("silence")) {
                    onSilenceDetected();
                }
            } catch (Exception e) {
                Dbg.e(TAG, e.toString());
                onError(0);
                closeWebSocket(false);
            }
        }

        public void onFinalTranscription(String content) {
            // An empty final transcription is reported as error 4 and ends the exchange.
            if (content.length() == 0) {
                Dbg.i(TAG, "abs websocket.onMessage content is 0 and close the socket");
                onError(4);
                Dbg.i(TAG, "DictationWebSocketEventListener send close");
                closeWebSocket(false);
            } else {
                if (mIsCanceled) {
                    return;
                }
                if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                    VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(6);
                }
                mOnlineRecognizerParams.mRecognizerListener.onFinalTranscription(content);
            }
        }

        /**
         * Only logs that the server is ready; audio is not held back until it arrives.
         */
        void onServerReady() {
            if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(19);
            }
        }

        void onServerError() {
            Dbg.d(TAG, "abs websocket.onMessage server_error and close the socket");
            onError(0);
            Dbg.i(TAG, "WebSocketEventListenerImpl server error send close");
            // Forced, so the connection is dropped even when persistent connections are active.
            closeWebSocket(true);
        }

        void onResultEnd() throws IOException {
            String result;
            Dbg.i(TAG, "WebSocketEventListenerImpl result end  send close");
            // The socket is released before decoding, so no further message can replace
            // mResultBuffer while it is read.
            closeWebSocket(false);
            if (mIsGzip) {
                GzipSource gzipSource = new GzipSource(mResultBuffer);
                Buffer contentBuffer = new Buffer();
                // Reads until the gzip stream reports -1, collecting the whole decompressed result
                // before it is converted to text.
                while (gzipSource.read(contentBuffer, Integer.MAX_VALUE) != -1)
                    ;
                result = contentBuffer.readUtf8();
                gzipSource.close();
            } else {
                result = mResultBuffer.readUtf8();
            }
            Dbg.i(TAG, "[ONLINE RESULT] " + result);
            JSONObject resultJsonObject = JSON.parseObject(result, JSONObject.class);
            // "status" decides the outcome: the two known failure codes map to errors 5 and 0, and
            // any other status delivers the raw JSON text to onResult.
            String code = resultJsonObject.getString("status").toLowerCase(Locale.ROOT);

            if (code.equals("invalid_input_format")) {
                onError(5);
            } else if (code.equals("server_internal_error")) {
                onError(0);
            } else {
                // A result arriving after cancel is dropped without ending the session or
                // notifying the listener.
                if (mIsCanceled) {
                    return;
                }
                if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                    VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(7);
                }
                VoiceSessionLogger.getInstance().endCurrentVoiceSession();
                mOnlineRecognizerParams.mRecognizerListener.onResult(result);
            }
        }

        void onSilenceDetected() {
            if (mIsCanceled) {
                return;
            }
            if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(15);
            }
            mOnlineRecognizerParams.mRecognizerListener.onRemoteSilenceDetected();
        }

        void onOneboxHeader(JSONObject content) {
            Dbg.d(TAG, "abs websocket.onMessage onmessage onebox_header "
                    + content);
            String encoding = content.getString("Content-Encoding");
            // Any encoding other than "gzip" leaves the binary result treated as plain UTF-8.
            mIsGzip = encoding.equals("gzip");
        }

        public void onPartialTranscription(JSONObject resultObject) {
            /*
             * Empty partial results are skipped.
             */
            String content = resultObject.getString("fixed_content").trim();
            if (content.length() == 0) {
                return;
            }
            if (mIsCanceled) {
                return;
            }
            mOnlineRecognizerParams.mRecognizerListener.onPartialTranscription(content);
            if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
                VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(4);
            }
        }
    }

    /**
     * Detaches this recognizer's listener first so later messages on the connection no longer
     * reach it; the connection is closed only when forced or when persistent connections are off,
     * and otherwise stays open.
     */
    void closeWebSocket(boolean force) {
        mWebSocketConnection.setWebSocketEventListener(null);
        if (force || !NetUtils.isPersistentConnectionActive()) {
            mWebSocketConnection.disconnect();
        }
        if (VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
            VoiceSessionLogger.getInstance().getCurrentSessionBuilder().addEvent(20);
        }
    }
}
