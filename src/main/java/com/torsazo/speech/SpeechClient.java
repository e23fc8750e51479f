/*
 * Keeps one process-wide client that binds to the local SpeechService and forwards hotword,
 * recognition and text-to-speech calls to it. Settings made before the binding completes are held
 * in a Bundle, in maps and in a listener field, and initService hands them over once the binder
 * arrives. Actions go through doActionAccordingToState: they run at once in state 3, throw in
 * state -1, and otherwise wait in a queue that onServiceConnected drains after initService reaches
 * state 3. init must be called first, because it sets the Context that binding, rebinding and
 * state broadcasts need. Every state change is broadcast, and an unexpected disconnect triggers a
 * rebind.
 */
package com.torsazo.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.google.common.base.Preconditions;
import com.torsazo.speech.hotword.HotwordListener;
import com.torsazo.speech.location.SpeechLocation;
import com.torsazo.speech.offline.recognizer.OfflineModelManager;
import com.torsazo.speech.onebox.OneboxSearchClient;
import com.torsazo.speech.onebox.QueryParam;
import com.torsazo.speech.online.recognizer.OnlineRecognizerFactory;
import com.torsazo.speech.tts.TTSRequest;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.voicesession.VoiceSessionLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Speech Client, used to access the speech service through a binder.
 */
public class SpeechClient {
    private static final String TAG =
            "[SpeechSDK]" + SpeechClient.class.getSimpleName();

    // Instance
    private static SpeechClient sInstance;

    // Context and Binder
    private Context mContext;
    /**
     * Holds the bound service instance, or null before binding and after any unbind or disconnect;
     * many setters check it to decide between a direct call and a deferred one.
     */
    private SpeechService mRemoteServices;

    /**
     * Collects init options (app key, online/offline flags, DNN VAD flag) until the service
     * connects, and is then passed whole to SpeechService.init.
     */
    private final Bundle mServiceBundle = new Bundle();
    /**
     * Shared default recognition settings; each start call builds its own RecognizerParams from
     * this object while holding its lock.
     */
    private final RecognizerParams mRecognizerParams = new RecognizerParams();
    private final Map<String, String[]> mKeywordsMap = new HashMap<>();
    private final Map<String, String[]> mPageSpecificVoiceCommandsMap =
            new HashMap<>();
    /**
     * Actions requested before the client reaches state 3; a concurrent queue because callers and
     * the connection callbacks may touch it from different threads.
     */
    private final Queue<Runnable> mPendingTask =
            new ConcurrentLinkedQueue<>();
    /**
     * Stores a single hotword listener only while no service is bound; initService registers it
     * with the service on connect.
     */
    private volatile HotwordListener mHotwordListener = null;

    /**
     * Speech client state:<br/>
     * -1:failed<br/>
     * 0:closed<br/>
     * 1:binding<br/>
     * 2:bind<br/>
     * 3:ready
     */
    private volatile int mState = 0;
    /**
     * Tells onServiceDisconnected whether the disconnect came from unInit (stay closed, drop
     * queued work) or was unexpected (rebind).
     */
    private boolean mUnbindByUser = false;

    /**
     * Owns the binding lifecycle: it is passed to bindService and unbindService, so the same
     * instance must be used for both.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Dbg.d(TAG, "onServiceDisconnected ComponentName: " + name);
            // Anything that still calls the service must now queue or take the null path, since
            // mRemoteServices is cleared here.
            mRemoteServices = null;
            if (mUnbindByUser) {
                synchronized (SpeechClient.this) {
                    mPendingTask.clear();
                }
                notifyStateChanged(0);
            } else {
                // An unexpected disconnect moves the state back to binding, so new actions queue
                // instead of using the cleared service reference, and then the service is bound
                // again.
                notifyStateChanged(1);
                Intent intent = new Intent(mContext, SpeechService.class);
                mContext.bindService(intent, conn,
                        Context.BIND_AUTO_CREATE);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Dbg.d(TAG, "onServiceConnected ComponentName: " + name);
            SpeechService.SpeechBinder binder =
                    (SpeechService.SpeechBinder) service;
            // Works only for an in-process binder, because the IBinder is cast to
            // SpeechService.SpeechBinder.
            mRemoteServices = (SpeechService) binder.getService();
            notifyStateChanged(2);
            // initService either sets state 3 or sets -1, and the latter throws from
            // notifyStateChanged, so the queue below is drained only after a successful handover.
            initService();
            if (3 == mState) {
                // Locking the client keeps the synchronized public methods from adding to or
                // running through the queue while it drains, so queued actions run in the order
                // they were requested.
                synchronized (SpeechClient.this) {
                    while (!mPendingTask.isEmpty()) {
                        mPendingTask.poll().run();
                    }
                }
            }
        }
    };

    private SpeechClient() {
    }

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot each create
     * one.
     */
    public static synchronized SpeechClient getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechClient();
        }
        return sInstance;
    }

    public void setClientListener(String clientName,
            SpeechClientListener listener) {
        synchronized (mRecognizerParams) {
            mRecognizerParams.mSpeechClientListener = listener;
        }
    }

    public void setUserId(String clientName, String userId) {
        synchronized (mRecognizerParams) {
            mRecognizerParams.mUserId = userId;
            ConfigUtils.setUserId(userId);
        }
    }

    /**
     * The thresholds go to ConfigUtils at once. Choosing DNNBasedVad also sets up the DNN VAD,
     * either directly on a bound service or through a bundle flag that initService passes on
     * later.
     */
    public void setLocalVadParams(String clientName,
            VadType vadType, int startVadThreshold,
            int endVadThreshold) {
        synchronized (mRecognizerParams) {
            ConfigUtils.setVadType(vadType);
            ConfigUtils.setSpeechThreshold(startVadThreshold);
            ConfigUtils.setSilenceThreshold(endVadThreshold);
            if (vadType == VadType.DNNBasedVad) {
                if (mRemoteServices != null) {
                    mRemoteServices.initDnnVad();
                } else {
                    mServiceBundle.putBoolean("params_key_enable_dnn_vad", true);
                }
            }
        }
    }

    public void setLocation(String clientName, final SpeechLocation location) {
        synchronized (mRecognizerParams) {
            mRecognizerParams.mLocation = location;
            if (location != null) {
                ConfigUtils.setAddress(location.getFormAddress());
            }
        }
    }

    public void setOutputFormat(String clientName, final String output) {
        ConfigUtils.setOutput(output);
    }

    /**
     * Headers go into the shared defaults, so they are included in every RecognizerParams built by
     * later start calls.
     */
    public void addExtraHeader(final String key, final String val) {
        Dbg.d(TAG, "addExtraHeader key = " + key + ", val = " + val);
        synchronized (mRecognizerParams) {
            mRecognizerParams.mExtraHeader.put(key, val);
        }
    }

    /**
     * Calls the bound service directly; otherwise it replaces the app key stored by init, so the
     * service receives this key when it connects.
     */
    public void setNewClient(String appkey) {
        synchronized (mServiceBundle) {
            if (mRemoteServices != null) {
                mRemoteServices.setNewClient(appkey);
            } else {
                mServiceBundle.putString("params_key_appkey", appkey);
            }
        }
    }

    public void unInit() {
        Dbg.d(TAG, "unInit");
        doUnbindSpeechServie();
    }

    public synchronized void setHotwordContent(final String name) {
        Dbg.i(TAG, "setHotwordContent()");
        doActionAccordingToState(new Runnable() {
            @Override
            public void run() {
                Dbg.d(TAG, "run setHotwordContent()");
                mRemoteServices.setHotwordContent(name);
            }
        });
    }

    /**
     * Goes straight to the service when bound; otherwise only the most recent listener is kept
     * until connect.
     */
    public synchronized void addHotwordListener(HotwordListener listener) {
        if (mRemoteServices != null) {
            mRemoteServices.addHotwordListener(listener);
        } else {
            mHotwordListener = listener;
        }
    }

    public synchronized void removeHotwordListener(HotwordListener listener) {
        if (mRemoteServices != null) {
            mRemoteServices.removeHotwordListener(listener);
        } else {
            // When no service is bound, only the listener stored earlier can be removed; any other
            // listener makes checkState throw IllegalStateException.
            Preconditions.checkState(mHotwordListener == listener,
                    "The callback to remove is not the one registered before");
            mHotwordListener = null;
        }
    }

    public synchronized void startHotword() {
        Dbg.i(TAG, "startHotword()");
        doActionAccordingToState(new Runnable() {
            @Override
            public void run() {
                Dbg.d(TAG, "run startHotword()");
                mRemoteServices.startHotword();
            }
        });
    }

    public synchronized void stopHotword() {
        Dbg.i(TAG, "stopHotword()");
        doActionAccordingToState(new Runnable() {
            @Override
            public void run() {
                Dbg.d(TAG, "run stopHotword()");
                mRemoteServices.stopHotword();
            }
        });
    }

    public synchronized void stopRecognizer(final String clientName) {
        Dbg.i(TAG, "stopRecognizer()");
        doActionAccordingToState(new Runnable() {
            @Override
            public void run() {
                Dbg.d(TAG, "run stopRecognizer()");
                mRemoteServices.stopRecognitionTask(clientName);
            }
        });
    }

    public synchronized void cancelReconizer(final String clientName) {
        Dbg.i(TAG, "cancelReconizer()");
        doActionAccordingToState(new Runnable() {
            @Override
            public void run() {
                Dbg.d(TAG, "run cancelReconizer()");
                mRemoteServices.cancelRecognitionTask(clientName);
            }
        });
    }

    /**
     * @see #startOneboxRecognizer(String, String)
     */
    public synchronized void startOneboxRecognizer(String clientName) {
        startOneboxRecognizer(clientName, null);
    }

    public synchronized void startOneboxRecognizer(String clientName,
            String task) {
        RecognizerParams recognizerParams;
        synchronized (mRecognizerParams) {
            // A separate RecognizerParams instance, so setting the task and input type here, and
            // the recognizer fields later inside the runnable, leaves the shared defaults
            // unchanged for later calls.
            recognizerParams = new RecognizerParams(mRecognizerParams);
            recognizerParams.mTask = task;
            recognizerParams.mInputType = RecognizerParams.InputType.Record;
            doStartOneboxRecognizer(clientName, recognizerParams);
        }
    }

    private void doStartOneboxRecognizer(final String clientName,
            final RecognizerParams recognizerParams) {
        Dbg.i(TAG, "startOneboxRecognizer");
        doActionAccordingToState(new Runnable() {
            @Override
            public void run() {
                Dbg.i(TAG, "run startOneboxRecognizer");
                // The listener check runs when the action runs, not when it is requested. A queued
                // start with no listener therefore throws later, during the drain in
                // onServiceConnected.
                if (recognizerParams.mSpeechClientListener == null) {
                    throw new RuntimeException(
                            "start Recognizer without a listener");
                }
                recognizerParams.mOnlineRecognizerType =
                        OnlineRecognizerFactory.RecognizerType.ONEBOX;
                recognizerParams.mRecognitionTaskType =
                        RecognitionTaskType.ONLINE;
                // Nulled so this online-only task hands no raw audio out through a queue.
                recognizerParams.mOutputRawAudioDataQueue = null;
                mRemoteServices.startRecognitionTask(
                        clientName, recognizerParams);
            }
        });
    }

    /**
     * @see #startMixRecognizer(String, String, String)
     */
    public synchronized void startMixRecognizer(String clientName) {
        startMixRecognizer(clientName, null, null);
    }

    public synchronized void startMixRecognizer(String clientName,
            final String model, String task) {
        RecognizerParams recognizerParams;
        synchronized (mRecognizerParams) {
            recognizerParams = new RecognizerParams(mRecognizerParams);
            recognizerParams.mInputType = RecognizerParams.InputType.Record;
            recognizerParams.mTask = task;
            doStartMixRecognizer(clientName, model, recognizerParams);
        }
    }

    private void doStartMixRecognizer(final String clientName,
            final String model, final RecognizerParams recognizerParams) {
        Dbg.i(TAG, "startMixRecognizer");
        doActionAccordingToState(new Runnable() {
            @Override
            public void run() {
                if (recognizerParams.mSpeechClientListener == null) {
                    throw new RuntimeException(
                            "start Recognizer without a listener");
                }
                recognizerParams.mOnlineRecognizerType = OnlineRecognizerFactory.RecognizerType.ONEBOX;
                recognizerParams.mRecognitionTaskType = RecognitionTaskType.MIX;
                recognizerParams.mOutputRawAudioDataQueue = null;
                recognizerParams.mOfflineEnableSilenceDetected = true;
                recognizerParams.mOfflineEnableEndlessStreaming = false;
                // A null model is resolved to the general model at run time; for example
                // startMixRecognizer(name) passes null, so OfflineModelManager's general model is
                // used.
                recognizerParams.mOfflineModelName = model == null ?
                        OfflineModelManager.getInstance().getGeneralModel() :
                        model;
                mRemoteServices.startRecognitionTask(clientName,
                        recognizerParams);
            }
        });
    }

    /**
     * Fills the bundle before binding so initService finds the app key and the online/offline
     * flags once the connection completes.
     */
    public void init(Context context, String appkey,
            boolean enableOnline, boolean enableOffline) {
        synchronized (mServiceBundle) {
            mServiceBundle.putString("params_key_appkey", appkey);
            mServiceBundle.putBoolean("params_key_enable_online", enableOnline);
            mServiceBundle.putBoolean("params_key_enable_offline",
                    enableOffline);
        }
        mContext = context;
        doBindSpeechService();
        VoiceSessionLogger.init(mContext);
    }

    public void startTTS(final TTSRequest request,
            final TTSListener ttsListener) {
        doActionAccordingToState(new Runnable() {
            @Override
            public void run() {
                Dbg.d(TAG, "run startTTS");
                mRemoteServices.startTTS(request, ttsListener);
            }
        });
    }

    public void stopTTS() {
        // Goes through the same state gate as every other action, so a stop requested before state
        // 3 waits in the queue behind any queued startTTS.
        Runnable stopTTSTask = new Runnable() {
            @Override
            public void run() {
                Dbg.d(TAG, "run stopTTS");
                mRemoteServices.stopTTS();
            }
        };
        doActionAccordingToState(stopTTSTask);
    }

    /**
     * Sends the query directly through OneboxSearchClient, without the bound service or the state
     * gate, using the user id and version set through ConfigUtils.
     */
    public void startTextSearch(String query, String clientId, SearchListener listener) {
        QueryParam param = new QueryParam();
        param.keyword = query;
        param.queryType = "text";
        param.versionCode = ConfigUtils.getVersion();
        new OneboxSearchClient().requestForText(param, ConfigUtils.getUserId(), clientId, listener);
    }

    public void resetDialogSession() {
        // Every result, error and begin-search callback is ignored, so the caller gets no outcome
        // of the reset.
        new OneboxSearchClient().requestForStreamReset(
                ConfigUtils.getAppKey(), new SearchListener() {
                    @Override
                    public void onResult(String result) {
                    }

                    @Override
                    public void onError(int statusErrorCode) {
                    }

                    @Override
                    public void onBeginSearch() {
                    }
                });
    }

    private void doBindSpeechService() {
        Dbg.d(TAG, "doBindSpeechService");
        // Only a closed client binds, so a repeated init while binding, bound or ready does
        // nothing.
        if (mState == 0) {
            notifyStateChanged(1);
            Intent intent = new Intent(mContext, SpeechService.class);
            if (!mContext.bindService(intent, conn,
                    Context.BIND_AUTO_CREATE)) {
                // Setting -1 throws from notifyStateChanged, so when bindService returns false the
                // flag reset on the next line is skipped.
                notifyStateChanged(-1);
            }
            mUnbindByUser = false;
        }
    }

    private void doUnbindSpeechServie() {
        // Acts only in state 2 or 3; a client that is still binding (1) or closed (0) is left as
        // it is.
        if (mState > 1) {
            Dbg.d(TAG, "doUnbindSpeechServie");
            mContext.unbindService(conn);
            Intent intent = new Intent(mContext, SpeechService.class);
            // Stopping the service as well as unbinding ends it even if it was also started
            // elsewhere.
            mContext.stopService(intent);
            mRemoteServices = null;
            notifyStateChanged(0);
            mUnbindByUser = true;
        }
    }

    /**
     * Hands the buffered state to the service in a fixed order: init bundle, hotword listener,
     * keyword sets, then page voice actions. Only after that does it report ready. The two maps
     * are cleared after replay so a later reconnect does not apply them again.
     */
    private void initService() {
        if (mRemoteServices != null) {
            synchronized (mServiceBundle) {
                mRemoteServices.init(mServiceBundle);
            }
            synchronized (this) {
                if (mHotwordListener != null) {
                    mRemoteServices.addHotwordListener(mHotwordListener);
                }
            }
            synchronized (mKeywordsMap) {
                for (Map.Entry<String, String[]> entry : mKeywordsMap.entrySet()) {
                    mRemoteServices.setKeywords(entry.getKey(), entry.getValue());
                }
                mKeywordsMap.clear();
            }
            synchronized (mPageSpecificVoiceCommandsMap) {
                for (Map.Entry<String, String[]> entry
                        : mPageSpecificVoiceCommandsMap.entrySet()) {
                    mRemoteServices.setPageSpecificVoiceAction(
                            entry.getKey(), entry.getValue());
                }
                mPageSpecificVoiceCommandsMap.clear();
            }
            notifyStateChanged(3);
        } else {
            notifyStateChanged(-1);
        }
    }

    /**
     * Records the state and, once a Context exists, broadcasts it as an integer extra. The -1
     * state is still recorded and broadcast before the exception is thrown to the caller.
     */
    private void notifyStateChanged(int state) {
        mState = state;
        if (mContext != null) {
            Dbg.d(TAG, "send broadcast :"
                    + "com.torsazo.streaming.speechclient.action.STATE_CHANGED"
                    + " ,extras:" + mState);
            Intent intent = new Intent("com.torsazo.streaming.speechclient.action.STATE_CHANGED");
            intent.putExtra("com.torsazo.streaming.speechclient.extra.STATE", mState);
            mContext.sendBroadcast(intent);
        }
        if (mState == -1) {
            throw new RuntimeException("Init speech failed");
        }
    }

    /**
     * Returns null while no service is bound, since only the service can describe error codes.
     */
    public String getErrorDescription(int error) {
        if (mRemoteServices != null) {
            return mRemoteServices.getErrorDescription(error);
        }
        return null;
    }

    /**
     * Example: called in state 1, the action is queued and runs during the drain in
     * onServiceConnected. Called in state 3, it runs at once on the caller's thread.
     */
    private void doActionAccordingToState(Runnable action) {
        if (3 == mState) {
            action.run();
        } else if (-1 == mState) {
            throw new RuntimeException("Speech Client state is failed");
        } else {
            mPendingTask.add(action);
        }
    }

    public void setDeviceId(final String deviceId) {
        ConfigUtils.setDeviceId(deviceId);
    }

    public void setVersion(int version) {
        ConfigUtils.setVersion(version);
    }
}
