/*
 * Runs an online and an offline speech recognizer side by side on the same audio and merges their
 * callbacks into one stream for a single listener. Each engine reports through its own Callback,
 * which records partials, finals and results in shared fields and clears that engine's active
 * flag. When a result arrives, checks on task markers in the result decide whether to forward it
 * at once, wait a bounded time on a Timer for the other engine, or merge both. Results leave
 * through propagateResultToCaller, which cancels both engines and uses sent flags so the final
 * transcription and the result are each forwarded at most once.
 */
package com.torsazo.speech.mix.recognizer;

import android.text.TextUtils;

import com.torsazo.speech.RecognizerCallbackInterface;
import com.torsazo.speech.RecognizerInterface;
import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.offline.RealOfflineModuleFactory;
import com.torsazo.speech.offline.recognizer.TorsazoOfflineAsrRecognizer;
import com.torsazo.speech.offline.semantic.ProtocolUtils;
import com.torsazo.speech.online.recognizer.AbstractRecognizer;
import com.torsazo.speech.online.recognizer.OnlineRecognizerFactory;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TorsazoOnlineOfflineMixRecognizer implements RecognizerInterface {
    private static final String TAG = "[SpeechSDK]TorsazoMixRecognizer";
    /**
     * How long to wait for the offline result once the online one is in: 500 ms when ConfigUtils
     * reports a watch, 1000 ms otherwise. Only the online onResult branch uses it; the offline
     * branch waits a fixed 1000 ms.
     */
    private static final int TIME_WAITING_OFFLINE_RECOGNIZER_IN_MS = (ConfigUtils.isRunningOnWatch.booleanValue() ? 500 : 1000);
    private RecognizerCallbackInterface mCallback = null;
    private String mOfflineResult = null;
    private String mOnlineResult = null;
    private TorsazoOfflineAsrRecognizer mOfflineRecognizer;
    private boolean mOnlineRecognizerActive = true;
    private boolean mOfflineRecognizerActive = true;
    /**
     * -1 means no network error was seen. Online onError stores codes 1, 2 or 7 here, and later an
     * empty final transcription or result is replaced by this error.
     */
    private int mNetworkErrorCode = -1;
    /**
     * Each Timer runs one wait task. After cancel() on a Timer, schedule() throws
     * IllegalStateException, which the onResult branches catch and log.
     */
    private Timer mOnlineRecognizerWaitingTimer = new Timer();
    private Timer mOfflineRecognizerWaitingTimer = new Timer();
    private AbstractRecognizer mOnlineRecognizer;

    /**
     * Latest online text, partial or final, read by skipOfflineResult; the two fields below stay
     * null until each engine delivers its final transcription.
     */
    private String mOnlineTranscription = null;
    private String mOnlineFinalTranscription = null;
    private String mOfflineFinalTranscription = null;
    /**
     * Guard flags so the listener gets one final transcription, one result and one onError from
     * the error path.
     */
    private boolean mFinalTranscriptionSent = false;
    private boolean mResultSent = false;
    private boolean mErrorSent = false;
    /**
     * Scheduled 1000 ms after an offline result that is not enough on its own while the online
     * engine is still running. When it fires it forwards the offline result, unless
     * skipOfflineResult says to keep waiting; then it does nothing and the online onResult path
     * decides.
     */
    private TimerTask mWaitForOnlineRecognizerTimerTask = new TimerTask() {
        public void run() {
            if (!skipOfflineResult()) {
                Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use offline result");
                propagateResultToCaller(mOfflineResult);
                return;
            }
            Dbg.d(TorsazoOnlineOfflineMixRecognizer.TAG, "Online result contains number, wait for online result although it is slow");
        }

        // Decides whether to keep waiting for the online result instead of using the offline one.
        private boolean skipOfflineResult() {
            // Keep waiting for the online result when the online partial is longer than 6
            // characters and mentions neither "电话" nor "短信", when the offline text contains "打开"
            // or "关闭", when the online partial contains a number, or when the offline text is
            // empty. The emptiness check comes before the offline final transcription is dereferenced.
            return (mOnlineTranscription != null &&
                mOnlineTranscription.length() > 6 &&
                !mOnlineTranscription.contains("电话") &&
                !mOnlineTranscription.contains("短信"))
                || TextUtils.isEmpty(mOfflineFinalTranscription)
                || mOfflineFinalTranscription.contains("打开")
                || mOfflineFinalTranscription.contains("关闭")
                || StringUtils.containsNumber(mOnlineTranscription);
        }
    };
    /**
     * Scheduled after an online result that is not enough while the offline engine has not
     * answered; when it fires the online result is forwarded whatever the offline engine later
     * reports.
     */
    private TimerTask mWaitForOfflineRecognizerTimerTask = new TimerTask() {
        public void run() {
            Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use online result");
            propagateResultToCaller(mOnlineResult);
        }
    };

    // Caller 0 is the online recognizer, caller 1 the offline one.
    private class Callback implements RecognizerCallbackInterface {
        private int mCaller;

        public Callback(int caller) {
            this.mCaller = caller;
        }

        /**
         * Offline partials are dropped; only online partials reach the listener and are kept for
         * skipOfflineResult.
         */
        public void onPartialTranscription(String partialTranscription) {
            if (this.mCaller == 1) {
                Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "Skip offline partial transcript partial: " + partialTranscription);
            } else if (this.mCaller == 0) {
                mCallback.onPartialTranscription(partialTranscription);
                mOnlineTranscription = partialTranscription;
            } else {
                throw new RuntimeException("[SpeechSDK]TorsazoMixRecognizer Unrecognized caller");
            }
        }

        /**
         * Only online silence is trusted; it is forwarded and also stops the offline engine so
         * both finalise on the same endpoint.
         */
        public void onRemoteSilenceDetected() {
            if (this.mCaller == 1) {
                Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "Ignore offline recognizer's silence since it's not accurate");
            } else if (this.mCaller == 0) {
                mCallback.onRemoteSilenceDetected();
                if (mOfflineRecognizerActive) {
                    mOfflineRecognizer.stopAndWaitForResult();
                }
            } else {
                throw new RuntimeException("[SpeechSDK]TorsazoMixRecognizer Unrecognized caller");
            }
        }

        /**
         * An offline final is stored but forwarded only once the online engine is inactive; an
         * online final is forwarded at once. Example: online final containing "打电话" with an
         * offline final already stored forwards the offline text through mixFinal.
         */
        public void onFinalTranscription(String finalTranscription) {
            Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "onFinalTranscription: " + finalTranscription);
            if (this.mCaller == 1) {
                mOfflineFinalTranscription = finalTranscription;
                if (mOnlineRecognizerActive) {
                    Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "Skip offline final transcript " + finalTranscription);
                    return;
                }
                propagateFinalTranscriptionToCaller(mixFinal(mOnlineFinalTranscription, mOfflineFinalTranscription));
            } else if (this.mCaller == 0) {
                mOnlineTranscription = finalTranscription;
                mOnlineFinalTranscription = finalTranscription;
                propagateFinalTranscriptionToCaller(mixFinal(mOnlineFinalTranscription, mOfflineFinalTranscription));
            } else {
                throw new RuntimeException("[SpeechSDK]TorsazoMixRecognizer Unrecognized caller");
            }
        }

        /**
         * Each branch clears its engine's active flag before deciding, so onError, onCancel and
         * the other branch see that engine as finished.
         */
        public void onResult(String result) {
            if (this.mCaller == 1) {
                mOfflineResult = result;
                mOfflineRecognizerActive = false;
                if (offlineResultIsEnough()) {
                    Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use offline result");
                    propagateResultToCaller(mOfflineResult);
                } else if (mOnlineResult == null && mOnlineRecognizerActive) {
                    try {
                        mOnlineRecognizerWaitingTimer.schedule(mWaitForOnlineRecognizerTimerTask, 1000);
                    } catch (Exception e) {
                        Dbg.d("[SpeechSDK]TorsazoMixRecognizer", e.toString());
                    }
                } else {
                    propagateResultToCaller(mixResult(mOnlineResult, mOfflineResult));
                }
            } else if (this.mCaller == 0) {
                mOnlineResult = result;
                mOnlineRecognizerActive = false;
                if (onlineResultIsEnough()) {
                    Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use online result");
                    propagateResultToCaller(mOnlineResult);
                } else if (mOfflineResult == null && mOfflineRecognizerActive) {
                    mOfflineRecognizer.stopAndWaitForResult();
                    try {
                        mOfflineRecognizerWaitingTimer.schedule(mWaitForOfflineRecognizerTimerTask, (long) TIME_WAITING_OFFLINE_RECOGNIZER_IN_MS);
                    } catch (Exception e2) {
                        Dbg.d("[SpeechSDK]TorsazoMixRecognizer", e2.toString());
                    }
                } else {
                    propagateResultToCaller(mixResult(mOnlineResult, mOfflineResult));
                }
            } else {
                throw new RuntimeException("[SpeechSDK]TorsazoMixRecognizer Unrecognized caller");
            }
        }

        /**
         * On error the failing engine's wait timer is cancelled and its flag cleared; if the other
         * engine already has a result, that result is forwarded instead.
         */
        public void onError(int error) {
            Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "onError " + error);
            if (this.mCaller == 1) {
                mOfflineRecognizerWaitingTimer.cancel();
                mOfflineRecognizerActive = false;
                if (mOnlineResult != null) {
                    Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use online result");
                    propagateResultToCaller(mOnlineResult);
                }
            } else if (this.mCaller == 0) {
                // Only these three online codes are remembered; other online errors leave
                // mNetworkErrorCode at -1.
                if (2 == error ||
                    7 == error ||
                    1 == error) {
                    mNetworkErrorCode = error;
                }
                mOnlineRecognizerWaitingTimer.cancel();
                mOnlineRecognizerActive = false;
                if (mOfflineResult != null) {
                    Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use offline result");
                    propagateResultToCaller(mOfflineResult);
                }
            } else {
                throw new RuntimeException("[SpeechSDK]TorsazoMixRecognizer Unrecognized caller");
            }
            // An error reaches the listener only when both engines are inactive, neither produced
            // a result and no error was sent. If the offline engine fails last after the online
            // one stored a network code, that code is reported rather than the offline error.
            synchronized (this) {
                if (!mOnlineRecognizerActive  && 
                    !mOfflineRecognizerActive 
                    && !mErrorSent 
                    && mOnlineResult == null 
                    && mOfflineResult == null) {

                    if (this.mCaller == 1 && mNetworkErrorCode != -1) {
                        mCallback.onError(mNetworkErrorCode);
                    } else {
                        mCallback.onError(error);
                    }
                    mErrorSent = true;
                } else {
                    Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "not call on error, because: mOnlineRecognizerActive = " + mOnlineRecognizerActive + " mOfflineRecognizerActive = " + mOfflineRecognizerActive + 
                        " mErrorSent = " + mErrorSent + " mOnlineResult = " + mOnlineResult + " mOnlineResult = " + mOfflineResult);
                }
            }
        }

        /**
         * Forwarded only when both active flags are false, so one engine's cancel alone is not
         * reported.
         */
        public void onCancel() {
            if (!mOnlineRecognizerActive && !mOfflineRecognizerActive) {
                mCallback.onCancel();
            }
        }
    }

    /**
     * Builds two copies of the params whose listeners are Callback(0) and Callback(1), so each
     * engine reports with its caller id. Throws if the online recognizer type is not the single
     * accepted one, or if either engine or the caller's listener is null.
     */
    public TorsazoOnlineOfflineMixRecognizer(RecognizerParams param) {
        if (param.mOnlineRecognizerType != OnlineRecognizerFactory.RecognizerType.ONEBOX) {
            throw new RuntimeException("[SpeechSDK]TorsazoMixRecognizer Only ONEBOX online recognizer is supported!");
        }
        this.mCallback = param.mRecognizerListener;
        RecognizerParams onlineParam = new RecognizerParams(param);
        RecognizerParams offlineParam = new RecognizerParams(param);
        onlineParam.mRecognizerListener = new Callback(0);
        offlineParam.mRecognizerListener = new Callback(1);
        this.mOnlineRecognizer = OnlineRecognizerFactory.getRecognizer(param.mOnlineRecognizerType, onlineParam);
        this.mOfflineRecognizer = new TorsazoOfflineAsrRecognizer(new RealOfflineModuleFactory(), offlineParam);
        if (this.mOnlineRecognizer == null || this.mOfflineRecognizer == null || this.mCallback == null) {
            throw new RuntimeException("[SpeechSDK]TorsazoMixRecognizer Failed to construct TorsazoOnlineOfflineMixRecognizer");
        }
    }

    /**
     * Both engines get the same lifecycle calls and the same audio buffers, online first.
     */
    public void start() {
        this.mOnlineRecognizer.start();
        this.mOfflineRecognizer.start();
    }

    public void sendAudio(byte[] buffer) {
        this.mOnlineRecognizer.sendAudio(buffer);
        this.mOfflineRecognizer.sendAudio(buffer);
    }

    public void stopAndWaitForResult() {
        this.mOnlineRecognizer.stopAndWaitForResult();
        this.mOfflineRecognizer.stopAndWaitForResult();
    }

    /**
     * Cancels only engines still active, clears their flags and cancels their wait timers; a
     * cancelled Timer cannot schedule again. propagateResultToCaller calls this before forwarding.
     */
    public void cancel() {
        Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "cancel()");
        if (this.mOnlineRecognizerActive) {
            this.mOnlineRecognizer.cancel();
            this.mOnlineRecognizerActive = false;
            this.mOnlineRecognizerWaitingTimer.cancel();
        }
        if (this.mOfflineRecognizerActive) {
            this.mOfflineRecognizer.cancel();
            this.mOfflineRecognizerActive = false;
            this.mOfflineRecognizerWaitingTimer.cancel();
        }
    }

    /**
     * Synchronized on the recognizer, so the two engine callbacks cannot both pass the sent check.
     * An empty transcription with a stored network code becomes onError instead.
     */
    private synchronized void propagateFinalTranscriptionToCaller(String finalTranscription) {
        if (!this.mFinalTranscriptionSent) {
            if (TextUtils.isEmpty(finalTranscription) && this.mNetworkErrorCode != -1) {
                this.mCallback.onError(this.mNetworkErrorCode);
            } else {
                this.mCallback.onFinalTranscription(finalTranscription);
            }
            this.mFinalTranscriptionSent = true;
        }
    }

    /**
     * Same guard for the result: sent once, with an empty result and a stored network code turned
     * into onError.
     */
    private synchronized void doPropagateResultToCaller(String result) {
        if (!this.mResultSent) {
            if (TextUtils.isEmpty(result) && this.mNetworkErrorCode != -1) {
                this.mCallback.onError(this.mNetworkErrorCode);
            } else {
                this.mCallback.onResult(result);
            }
            this.mResultSent = true;
        }
    }

    /**
     * Order matters: stop both engines, send a silence event if the online engine never gave a
     * final, send the final transcription (online preferred, else offline), then the result, so
     * the listener always sees the final transcription before the result.
     */
    private void propagateResultToCaller(String result) {
        cancel();
        if (this.mOnlineFinalTranscription == null) {
            this.mCallback.onRemoteSilenceDetected();
        }
        propagateFinalTranscriptionToCaller(this.mOnlineFinalTranscription == null ? this.mOfflineFinalTranscription : this.mOnlineFinalTranscription);
        doPropagateResultToCaller(result);
    }

    /**
     * Takes the contact name from the offline result and puts it into the online result. Falls
     * back to the online result when no name is found or the replacement returns null.
     */
    private String fixSMSContactNameInResult(String onlineResult, String offlineResult) {
        String name = ProtocolUtils.extractSMSCallContactName(offlineResult);
        if (!TextUtils.isEmpty(name)) {
            String fixedResult = ProtocolUtils.replaceSMSContactName(onlineResult, name);
            if (fixedResult != null) {
                Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use mixed result");
                return fixedResult;
            }
        }
        Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use online result");
        return onlineResult;
    }

    /**
     * Uses whichever final is non-null; with both present, online wins unless it contains "打电话",
     * where the offline text is used. Both null gives null.
     */
    private String mixFinal(String onlineFinal, String offlineFinal) {
        if (onlineFinal == null) {
            return offlineFinal;
        }
        if (offlineFinal == null) {
            return onlineFinal;
        }
        if (onlineFinal.contains("打电话")) {
            return offlineFinal;
        }
        return onlineFinal;
    }

    /**
     * With both results present, online wins unless the offline result contains the SMS task
     * marker; then the offline contact name is merged into the online result.
     */
    private String mixResult(String onlineResult, String offlineResult) {
        String smsTask = ProtocolUtils.getSmsTask();
        if (onlineResult == null) {
            return offlineResult;
        }
        if (offlineResult == null) {
            return onlineResult;
        }
        if (offlineResult.contains(smsTask)) {
            return fixSMSContactNameInResult(onlineResult, offlineResult);
        }
        Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "[MIX RESULT] use online result");
        return onlineResult;
    }

    /**
     * True when the online result has no call, SMS or control marker, its final text has neither
     * "打开" nor "关闭", and it has no contact marker (or none is defined). A call or SMS result is
     * also enough when its final transcription contains a number. False when there is no online
     * result.
     */
    private boolean onlineResultIsEnough() {
        String contactTask = ProtocolUtils.getContactTask();
        String smsTask = ProtocolUtils.getSmsTask();
        String callTask = ProtocolUtils.getCallTask();
        String controlTask = ProtocolUtils.getControlTask();
        if (mOnlineResult != null) {
            Dbg.d("[SpeechSDK]TorsazoMixRecognizer", "query " + mOnlineFinalTranscription);
            if (!(mOnlineResult.contains(callTask) ||
                mOnlineResult.contains(smsTask) || 
                mOnlineResult.contains(controlTask) || 
                (mOnlineFinalTranscription != null && 
                    (mOnlineFinalTranscription.contains("打开") || mOnlineFinalTranscription.contains("关闭"))))) {
                if (contactTask == null) {
                    return true;
                }
                if (contactTask != null && 
                    !mOnlineResult.contains(contactTask)) {
                    return true;
                }
            }
            if (mOnlineResult.contains(callTask) || mOnlineResult.contains(smsTask)) {
                ProtocolUtils.extractSMSCallContactName(mOnlineResult);
                if (StringUtils.containsNumber(mOnlineFinalTranscription)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the offline result contains any defined call, contact or control marker; such a
     * result is forwarded without waiting for the online engine.
     */
    private boolean offlineResultIsEnough() {
        String callTask = ProtocolUtils.getCallTask();
        String contactTask = ProtocolUtils.getContactTask();
        String controlTask = ProtocolUtils.getControlTask();
        if (callTask != null && 
            mOfflineResult.contains(callTask)) {
            return true;
        }
        if (contactTask != null && 
            mOfflineResult.contains(contactTask)) {
            return true;
        }
        if (controlTask != null && 
            mOfflineResult.contains(controlTask)) {
            return true;
        }
        return false;
    }
}
