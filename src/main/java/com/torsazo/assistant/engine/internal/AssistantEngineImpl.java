/*
 * Runs a voice assistant engine that ties hotword detection, online and offline dialog,
 * text-to-speech playback and TTS interruption together over two Android loopers. Public methods
 * run on the caller's thread and mostly post a request message to a private HandlerThread named
 * RequestHandler, where handleRequestMessage drives the components and keeps the state flags.
 * Component callbacks arrive through this class's listener methods and fan out twice: a listener
 * message to the callback looper taken from the config, which handleMessage delivers to every
 * registered DialogListener, and, where the engine must react, a request message back to the
 * request thread. init must be called first, because it creates both handlers.
 */
package com.torsazo.assistant.engine.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.engine.AssistantConfig;
import com.torsazo.assistant.engine.AssistantError;
import com.torsazo.assistant.engine.DialogListener;
import com.torsazo.assistant.engine.HotwordListener;
import com.torsazo.assistant.engine.LocationInfo;
import com.torsazo.assistant.engine.OneboxQueryParams;
import com.torsazo.assistant.engine.QueryParams;
import com.torsazo.assistant.engine.SpeechRecognitionParams;
import com.torsazo.assistant.engine.SpeechRecognitionResult;
import com.torsazo.assistant.engine.answer.Answer;
import com.torsazo.assistant.engine.answer.OfflineAnswer;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.internal.dialog.OfflineDialogEngine;
import com.torsazo.assistant.engine.internal.dialog.OnlineDialogEngine;
import com.torsazo.assistant.engine.internal.dialog.OnlineDialogListener;
import com.torsazo.assistant.engine.internal.hotword.HotwordDetector;
import com.torsazo.assistant.engine.internal.hotword.HotwordDetectorImpl;
import com.torsazo.assistant.engine.internal.tts.TtsInterruptDetector;
import com.torsazo.assistant.engine.internal.tts.TtsInterruptDetectorImpl;
import com.torsazo.assistant.engine.internal.tts.TtsInterruptListener;
import com.torsazo.assistant.engine.internal.tts.TtsPlayer;
import com.torsazo.assistant.engine.internal.tts.TtsPlayerImpl;
import com.torsazo.assistant.engine.internal.tts.TtsPlayerListener;
import com.torsazo.assistant.engine.internal.utils.LocationUtils;
import com.torsazo.speech.SpeechClient;
import com.torsazo.speech.VadType;
import com.torsazo.speech.tts.TTSRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements its own components' callback interfaces, so the online dialog engine, the TTS player
 * and the interrupt detector all report back to this one object.
 */
public class AssistantEngineImpl implements Handler.Callback, OnlineDialogListener, TtsInterruptListener,
    TtsPlayerListener {
  private final static String TAG = "AssistantEngine";

  /**
   * Request codes are split between here and the end of the class; they must stay distinct from
   * one another because handleRequestMessage switches on them.
   */
  private final static int MSG_DESTROY = 2;
  private final static int MSG_HOTWORD_ENABLE = 7;
  private final static int MSG_TTS_PLAY = 5;
  private final static int MSG_TTS_STOP = 6;

  // hold when accessing
  private final List<DialogListener> mDialogListeners = new ArrayList<DialogListener>();
  /**
   * Built on the caller's thread in init and used from both that thread (listener add and remove)
   * and the request thread; set to null on destroy.
   */
  private HotwordDetector mHotwordDetector;
  // hold by mRequestHandler
  private OfflineDialogEngine mOfflineDialogEngine;
  // hold by mRequestHandler
  private OnlineDialogEngine mOnlineDialogEngine;
  // hold by mRequestHandler
  private TtsInterruptDetector mTtsInterruptDetector;
  // hold by mRequestHandler
  private TtsPlayer mTtsPlayer;

  private Context mAppContext;
  /**
   * Created only when MSG_INIT runs on the request thread, so component callbacks that post to it
   * rely on init having been processed.
   */
  private Handler mCallbackHandler;
  private AssistantConfig mConfig;
  /**
   * Set by MSG_ENGINE_STOP and cleared when recognition starts or a hotword is detected; while it
   * is set, processTtsEnd does not restart the hotword detector.
   */
  private boolean mEngineStopped;
  /**
   * Only processAnswer sets this, and MSG_TTS_PLAYEND passes it to processTtsEnd to decide what
   * follows playback.
   */
  private Answer mLastAnswer;
  private Handler mRequestHandler;
  /**
   * True from the start of recognition until it is stopped, cancelled or an online answer arrives;
   * read and written only on the request thread.
   */
  private boolean mSpeechRecognitionListening;
  /**
   * Written on the caller's thread by enableTts and on the request thread by MSG_INIT, and read on
   * both.
   */
  private boolean mTtsEnabled;

  public void init(Context context, AssistantConfig config) {
    LogUtil.d(TAG, "init");

    mAppContext = context;

    // The thread name must match the one checkInRequestLooper compares against, or every process
    // helper throws.
    HandlerThread handlerThread = new HandlerThread("RequestHandler");
    handlerThread.start();
    mRequestHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
      public boolean handleMessage(Message msg) {
        return handleRequestMessage(msg);
      }
    });
    // mConfig and the hotword detector are kept here at once, so setTtsEffect, setTtsSpeaker and
    // the hotword listener calls made right after init find them. Every other component,
    // including mCallbackHandler, is built when this message runs.
    mConfig = config;
    mHotwordDetector = new HotwordDetectorImpl(config);
    mRequestHandler.obtainMessage(MSG_INIT, config).sendToTarget();
  }

  public void addHotwordListener(HotwordListener listener) {
    mHotwordDetector.addHotwordListener(listener);
  }

  public void removeHotwordListener(HotwordListener listener) {
    mHotwordDetector.removeHotwordListener(listener);
  }

  /**
   * Applied on the request thread, in order with the other queued requests.
   */
  public void enableHotword(boolean enabled) {
    mRequestHandler.obtainMessage(MSG_HOTWORD_ENABLE, enabled).sendToTarget();
  }

  public void playTts(String plainText) {
    LogUtil.d(TAG, "playTts: %s, mTtsEnabled: %s", plainText, mTtsEnabled);
    // The flag is read on the caller's thread, so text given while TTS is disabled is dropped here
    // instead of being queued.
    if (mTtsEnabled) {
      mRequestHandler.obtainMessage(MSG_TTS_PLAY, plainText).sendToTarget();
    }
  }

  public void stopTts() {
    LogUtil.d(TAG, "stopTts");
    mRequestHandler.obtainMessage(MSG_TTS_STOP).sendToTarget();
  }

  public void enableTts(boolean enabled) {
    LogUtil.d(TAG, "enableTts: %s", enabled);
    mTtsEnabled = enabled;
    // Disabling also stops any playback in progress through a queued MSG_TTS_STOP; enabling starts
    // nothing.
    if (!mTtsEnabled) {
      stopTts();
    }
  }

  public void addDialogListener(DialogListener listener) {
    // listenerId is called before the lock, so a null listener throws here. The list accepts
    // duplicates, and a listener added twice is called twice per event.
    LogUtil.d(TAG, "addDialogListener: %s", listener.listenerId());
    synchronized (mDialogListeners) {
      mDialogListeners.add(listener);
    }
  }

  public void removeDialogListener(DialogListener listener) {
    LogUtil.d(TAG, "removeDialogListener: %s", listener.listenerId());
    synchronized (mDialogListeners) {
      // ArrayList.remove drops only the first match, so a listener added twice needs two calls.
      mDialogListeners.remove(listener);
    }
  }

  /**
   * Returns a copy taken under the lock, so the dispatch loops call listeners without holding it,
   * and a listener may add or remove listeners during a callback without disturbing the iteration.
   */
  private List<DialogListener> getDialogListeners() {
    synchronized (mDialogListeners) {
      return new ArrayList<DialogListener>(mDialogListeners);
    }
  }

  public void updateLocation(LocationInfo locationInfo) {
    // These SpeechClient setters run directly on the caller's thread, not through the request
    // looper, so they are not ordered with queued requests.
    SpeechClient.getInstance().setLocation(TAG, LocationUtils.convertToSpeechLocation(locationInfo));
  }

  public void setUserId(String userId) {
    SpeechClient.getInstance().setUserId(TAG, userId);
  }

  public void addExtraHeader(String key, String value) {
    SpeechClient.getInstance().addExtraHeader(key, value);
  }

  public void setTtsEffect(String ttsEffect) {
    LogUtil.d(TAG, "setTtsEffect: %s", ttsEffect);
    // Changes the shared config in place; the next TTS request built on the request thread reads
    // the new value.
    mConfig.setTtsEffect(ttsEffect);
  }

  public void setTtsSpeaker(String ttsSpeaker) {
    LogUtil.d(TAG, "setTtsSpeaker: %s", ttsSpeaker);
    mConfig.setTtsSpeaker(ttsSpeaker);
  }

  public void startSpeechRecognition(SpeechRecognitionParams speechRecognitionParams) {
    LogUtil.d(TAG, "startSpeechRecognition: %s", speechRecognitionParams);
    mRequestHandler.obtainMessage(MSG_SPEECH_RECOGNITION_START, speechRecognitionParams).sendToTarget();
  }

  public void resetDialogSession() {
    mRequestHandler.obtainMessage(MSG_RESET_DIALOG_SESSION).sendToTarget();
  }

  public void setHotwordContent(String text) {
    LogUtil.d(TAG, "setHotwordContent: %s", text);
    mRequestHandler.obtainMessage(MSG_SET_HOTWORD_CONTENT, text).sendToTarget();
  }

  public void setDeviceId(String deviceId) {
    SpeechClient.getInstance().setDeviceId(deviceId);
  }

  public void setVersion(int version) {
    SpeechClient.getInstance().setVersion(version);
  }

  @Override
  public void onTtsStart() {
    LogUtil.d(TAG, "onTtsStart");
    mCallbackHandler.obtainMessage(MSG_LISTENER_TTS_START).sendToTarget();
  }

  @Override
  public void onTtsEnd() {
    LogUtil.d(TAG, "onTtsEnd");

    // Posts the end to listeners, then MSG_TTS_PLAYEND to the request thread, which uses
    // mLastAnswer to choose between auto recognition and the hotword detector; the two loopers run
    // independently, so listener delivery and that decision are not ordered.
    mCallbackHandler.obtainMessage(MSG_LISTENER_TTS_END).sendToTarget();

    mRequestHandler.obtainMessage(MSG_TTS_PLAYEND).sendToTarget();
  }

  @Override
  public void onTtsError(AssistantError error) {
    LogUtil.w(TAG, "onTtsError: %s", error);

    mCallbackHandler.obtainMessage(MSG_LISTENER_ERROR, error).sendToTarget();
  }

  @Override
  public void onTtsInterrupted(OfflineAnswer offlineAnswer) {
    LogUtil.d(TAG, "onTtsInterrupted: %s", offlineAnswer);
    // The interrupt is handled on the request thread as an offline answer, through
    // processOfflineAnswer.
    mRequestHandler.obtainMessage(MSG_OFFLINE_ANSWER, offlineAnswer).sendToTarget();
  }

  @Override
  public void onSpeechRecognition(SpeechRecognitionResult speechRecognitionResult) {
    LogUtil.d(TAG, "onSpeechRecognition: %s", speechRecognitionResult);
    mCallbackHandler.obtainMessage(MSG_LISTENER_SPEECH_RECOGNITION, speechRecognitionResult).sendToTarget();
  }

  @Override
  public void onSpeechVolume(double volume) {
    // Boxed so it can travel in Message.obj.
    mCallbackHandler.obtainMessage(MSG_LISTENER_SPEECH_VOLUEME, Double.valueOf(volume)).sendToTarget();
  }

  @Override
  public void onOnlineAnswer(OnlineAnswer onlineAnswer, String speechRecognizedText) {
    LogUtil.d(TAG, "onOnlineAnswer: %s", onlineAnswer);

    // Listeners need both the answer and the recognized text, packed as a two-element array that
    // MSG_LISTENER_ONLINE_ANSWER unpacks by index; the request thread gets only the answer.
    mCallbackHandler.obtainMessage(MSG_LISTENER_ONLINE_ANSWER,
            new Object[] { onlineAnswer, speechRecognizedText }).sendToTarget();

    mRequestHandler.obtainMessage(MSG_ONLINE_ANSWER, onlineAnswer).sendToTarget();
  }

  @Override
  public void onDialogError(AssistantError error) {
    LogUtil.d(TAG, "onDialogError: %s", error);
    mCallbackHandler.obtainMessage(MSG_LISTENER_ERROR, error).sendToTarget();
    // MSG_DIALOG_ERROR restarts the hotword detector unconditionally, even while mEngineStopped is
    // set.
    mRequestHandler.obtainMessage(MSG_DIALOG_ERROR).sendToTarget();
  }

  /**
   * Callback looper.
   */
  @Override
  public boolean handleMessage(Message msg) {
    // Runs on the config's callback looper and passes each listener message to every
    // DialogListener in a snapshot; volume updates are left out of the log.
    if (msg.what != MSG_LISTENER_SPEECH_VOLUEME) {
      LogUtil.d(TAG, "CallbackHandler, handleMessage: %s", msg);
    }

    switch (msg.what) {
    case MSG_LISTENER_ERROR:
      for (DialogListener listener : getDialogListeners()) {
        listener.onError((AssistantError) msg.obj);
      }
      break;

    case MSG_LISTENER_ONLINE_ANSWER:
      Object[] args = (Object[]) msg.obj;
      for (DialogListener listener : getDialogListeners()) {
        listener.onOnlineAnswer((OnlineAnswer) args[0], (String) args[1]);
      }
      break;

    case MSG_LISTENER_LOCAL_OFFLINE_ANSWER:
      for (DialogListener listener : getDialogListeners()) {
        listener.onOfflineAnswer((OfflineAnswer) msg.obj);
      }
      break;

    case MSG_LISTENER_TTS_START:
      for (DialogListener listener : getDialogListeners()) {
        listener.onTtsStart();
      }
      break;

    case MSG_LISTENER_TTS_END:
      for (DialogListener listener : getDialogListeners()) {
        listener.onTtsEnd();
      }
      break;

    case MSG_LISTENER_SPEECH_RECOGNITION:
      for (DialogListener listener : getDialogListeners()) {
        listener.onSpeechRecognition((SpeechRecognitionResult) msg.obj);
      }
      break;

    case MSG_LISTENER_SPEECH_VOLUEME:
      for (DialogListener listener : getDialogListeners()) {
        listener.onSpeechVolume((Double) msg.obj);
      }
      break;

    // Only listener codes are posted to this handler; any other value throws.
    default:
      throw new RuntimeException("not handled message: " + msg);
    }
    return true;
  }

  /**
   * Request looper.
   */
  private boolean handleRequestMessage(Message msg) {
    LogUtil.d(TAG, "RequestHandler, handleMessage: %s", msg);
    switch (msg.what) {
    // Builds the callback handler and the components from the config given to init; request
    // messages sent after init queue behind this one, so they find everything created.
    case MSG_INIT:
      mConfig = (AssistantConfig) msg.obj;
      mCallbackHandler = new Handler(mConfig.getCallbackLooper(), this);
      mHotwordDetector.enableHotword(mConfig.isHotwordEnabled());
      mTtsPlayer = new TtsPlayerImpl();
      mTtsEnabled = mConfig.isTtsEnabled();
      mOnlineDialogEngine = new OnlineDialogEngine(this, mConfig.offlineSpeechRecognition());
      mOfflineDialogEngine = new OfflineDialogEngine();
      mTtsInterruptDetector = new TtsInterruptDetectorImpl();

      // The output format and local VAD parameters are set before SpeechClient.init; the silence
      // threshold comes from the config.
      SpeechClient.getInstance().setOutputFormat(TAG, "lite");
      SpeechClient.getInstance().setLocalVadParams(TAG, VadType.SnrVad, 60, mConfig.getSilenceThreshold());
      SpeechClient.getInstance().init(mAppContext, mConfig.getAppKey(), true, mConfig.offlineSpeechRecognition());

      // The TTS player, online engine and interrupt detector are initialized only after
      // SpeechClient.init.
      mTtsPlayer.init();

      mOnlineDialogEngine.init();

      mTtsInterruptDetector.init();
      break;

    case MSG_DESTROY:
      // Listeners are cleared first so no further events reach them. Quitting the callback looper
      // stops it handling any more messages, including queued ones, and stops that looper for
      // every other handler that shares it.
      synchronized (mDialogListeners) {
        mDialogListeners.clear();
      }
      mCallbackHandler.getLooper().quit();

      mTtsInterruptDetector.destroy();
      mHotwordDetector.stopDetector();
      mOnlineDialogEngine.destroy();
      mTtsPlayer.destroy();

      // SpeechClient is uninitialized after the components that use it have been destroyed.
      SpeechClient.getInstance().unInit();

      // let gc do still work.
      mTtsInterruptDetector = null;
      mOfflineDialogEngine = null;
      mOnlineDialogEngine = null;
      mTtsPlayer = null;
      mHotwordDetector = null;
      mCallbackHandler = null;
      mConfig = null;
      break;

    case MSG_SPEECH_RECOGNITION_START:
      // Clears the stopped state, then stops the hotword detector, disarms any TTS interrupt and
      // stops playback before the online engine starts listening.
      mEngineStopped = false;

      SpeechRecognitionParams speechRecognitionParams = (SpeechRecognitionParams) msg.obj;
      mHotwordDetector.stopDetector();
      cleanupTtsInterrupt();
      mTtsPlayer.stopTts();
      mOnlineDialogEngine.startSpeechRecognition(speechRecognitionParams);
      mSpeechRecognitionListening = true;
      break;

    case MSG_SPEECH_RECOGNITION_CANCEL:
      // Does nothing unless recognition is active, and hands control back to the hotword detector;
      // MSG_SPEECH_RECOGNITION_STOP below leaves the detector off.
      if (mSpeechRecognitionListening) {
        mOnlineDialogEngine.cancelSpeechRecognition();
        mHotwordDetector.startDetector();
        mSpeechRecognitionListening = false;
      }
      break;

    case MSG_DIALOG_ERROR:
      mHotwordDetector.startDetector();
      break;

    case MSG_ONLINE_ANSWER:
      Answer answer = (Answer) msg.obj;

      // Reset before processAnswer, which reads it.
      mSpeechRecognitionListening = false;
      processAnswer(answer);
      break;

    case MSG_SPEECH_RECOGNITION_STOP:
      if (mSpeechRecognitionListening) {
        mOnlineDialogEngine.stopSpeechRecognition();
        mSpeechRecognitionListening = false;
      }
      break;

    case MSG_TTS_PLAY:
      String plainText = (String) msg.obj;
      // Effect and speaker are read from the config when this message runs, so setTtsEffect and
      // setTtsSpeaker calls made before then apply.
      mHotwordDetector.stopDetector();

      TTSRequest request = new TTSRequest(plainText);
      request.setConvert(mConfig.getTtsEffect());
      request.setSpeaker(mConfig.getTtsSpeaker());

      mTtsPlayer.playTts(request, this);
      break;

    case MSG_TTS_STOP:
      mTtsPlayer.stopTts();
      break;

    case MSG_TTS_PLAYEND:
      // mLastAnswer is null if no answer has been processed yet; processTtsEnd then restarts the
      // hotword detector unless the engine is stopped.
      processTtsEnd(mLastAnswer);
      break;

    case MSG_HOTWORD_DETECTED:
      // Ignored while recognition is active; otherwise clears the stopped state and restarts the
      // detector.
      if (!mSpeechRecognitionListening) {
        mEngineStopped = false;
        mHotwordDetector.startDetector();
      }
      break;

    case MSG_OFFLINE_ANSWER:
      processOfflineAnswer((OfflineAnswer) msg.obj);
      break;

    case MSG_ENGINE_STOP:
      // The flag keeps processTtsEnd from restarting the hotword detector until recognition or a
      // detected hotword clears it.
      mEngineStopped = true;
      if (mTtsEnabled) {
        mTtsPlayer.stopTts();
      }
      mOnlineDialogEngine.cancelSpeechRecognition();
      mHotwordDetector.stopDetector();
      break;

    case MSG_HOTWORD_DISABLE:
      mHotwordDetector.stopDetector();
      break;

    case MSG_HOTWORD_ENABLE:
      mHotwordDetector.enableHotword((Boolean) msg.obj);
      break;

    case MSG_SET_HOTWORD_CONTENT:
      String hotwordText = (String) msg.obj;
      // The detector is stopped around the content change and restarted only if it was running, so
      // a stopped detector stays stopped.
      boolean hotwordDetectorRunning = mHotwordDetector.isDetectorRunning();
      if (hotwordDetectorRunning) {
        mHotwordDetector.stopDetector();
      }
      SpeechClient.getInstance().setHotwordContent(hotwordText);
      if (hotwordDetectorRunning) {
        mHotwordDetector.startDetector();
      }
      break;

    case MSG_RESET_DIALOG_SESSION:
      SpeechClient.getInstance().resetDialogSession();
      break;

    case MSG_QUERY_PARAMS:
      // Both query kinds disarm any TTS interrupt and stop playback before sending the query; they
      // differ only in which query overload is called.
      cleanupTtsInterrupt();
      mTtsPlayer.stopTts();
      mOnlineDialogEngine.query((QueryParams) msg.obj);
      break;

    case MSG_ONEBOX_QUERY_PARAMS:
      cleanupTtsInterrupt();
      mTtsPlayer.stopTts();
      mOnlineDialogEngine.query((OneboxQueryParams) msg.obj);
      break;

    default:
      throw new RuntimeException("not handled message: " + msg);
    }
    return true;
  }

  /**
   * Remembers the answer for MSG_TTS_PLAYEND, then either handles its TTS or, when TTS is off or
   * the answer has no TTS text, goes straight to processTtsEnd. Example: with TTS enabled, autoTts
   * false and non-empty text, nothing is spoken and processTtsEnd is not called here.
   */
  private void processAnswer(Answer answer) {
    LogUtil.d(TAG, "processAnswer: %s", answer);
    checkInRequestLooper();

    mLastAnswer = answer;
    String tts = answer.getTtsContent();
    if (mTtsEnabled && !TextUtils.isEmpty(tts)) {
      if (mConfig.autoTts()) {
        TTSRequest ttsRequest = new TTSRequest(tts);
        ttsRequest.setConvert(mConfig.getTtsEffect());
        ttsRequest.setSpeaker(mConfig.getTtsSpeaker());
        mTtsPlayer.playTts(ttsRequest, this);
      }

      // Interruption is armed only when both the config and the answer allow it: the offline
      // engine gets the answer as context and this object listens for interrupts until
      // cleanupTtsInterrupt.
      if (mConfig.canTtsInterrupt() && answer.canTtsInterrupt()) {
        mOfflineDialogEngine.setContext(answer);
        mTtsInterruptDetector.addTtsInterruptListener(this);
      }

    } else {
      processTtsEnd(answer);
    }
  }

  /**
   * Nothing starts while recognition is active. An answer asking for auto recognition restarts it
   * only when the config also allows it; otherwise neither recognition nor the detector starts.
   * Any other case, a null answer included, restarts the hotword detector unless the engine is
   * stopped.
   */
  private void processTtsEnd(Answer answer) {
    LogUtil.d(TAG, "processTtsEnd");
    checkInRequestLooper();

    cleanupTtsInterrupt();
    if (!mSpeechRecognitionListening) {

      if (answer != null && answer.autoSpeechRecognition()) {
        if (mConfig.autoSpeechRecognition()) {
          mOnlineDialogEngine.startSpeechRecognition(null);
        }
      } else {
        if (!mEngineStopped) {
          mHotwordDetector.startDetector();
        }
      }
    }
  }

  /**
   * Disarms TTS interruption; called before each new recognition, query or offline answer, and
   * after playback ends.
   */
  private void cleanupTtsInterrupt() {
    LogUtil.d(TAG, "cleanupTtsInterrupt");
    checkInRequestLooper();

    mOfflineDialogEngine.setContext(null);
    mTtsInterruptDetector.removeTtsInterruptListener(this);
  }

  /**
   * Both branches disarm the interrupt and stop playback first. Any command other than 1 is
   * treated as a complete answer and goes through processAnswer, which may speak it and arm
   * interruption again.
   */
  private void processOfflineAnswer(OfflineAnswer offlineAnswer) {
    int command = offlineAnswer.getVoiceCommand();
    LogUtil.d(TAG, "processOfflineAnswer: %d", command);
    checkInRequestLooper();

    // Command 1 starts a new speech recognition.
    if (command == 1) {
      cleanupTtsInterrupt();
      mTtsPlayer.stopTts();
      mOnlineDialogEngine.startSpeechRecognition(null);
      mSpeechRecognitionListening = true;
    } else {
      cleanupTtsInterrupt();
      mTtsPlayer.stopTts();
      processAnswer(offlineAnswer);
    }
  }

  /**
   * Compares the current thread's name with the one given to the HandlerThread in init, so the
   * process helpers only change state on the request thread.
   */
  private void checkInRequestLooper() {
    if (!("RequestHandler".equals(Thread.currentThread().getName()))) {
      throw new RuntimeException("Please invoke this method in RequestHandler");
    }
  }

  /**
   * Request codes and listener codes overlap in value, for example MSG_INIT and MSG_LISTENER_ERROR
   * are both 1; this works only because each set is posted to its own handler.
   */
  private final static int MSG_ENGINE_STOP = 14;
  private final static int MSG_DIALOG_ERROR = 13;
  private final static int MSG_HOTWORD_DISABLE = 19;
  private final static int MSG_HOTWORD_DETECTED = 18;
  private final static int MSG_INIT = 1;
  private final static int MSG_LISTENER_ERROR = 1;
  private final static int MSG_LISTENER_LOCAL_OFFLINE_ANSWER = 3;
  private final static int MSG_LISTENER_ONLINE_ANSWER = 2;
  private final static int MSG_LISTENER_SPEECH_RECOGNITION = 6;
  private final static int MSG_LISTENER_SPEECH_VOLUEME = 7;
  private final static int MSG_LISTENER_TTS_END = 5;
  private final static int MSG_LISTENER_TTS_START = 4;
  private final static int MSG_OFFLINE_ANSWER = 11;
  private final static int MSG_ONLINE_ANSWER = 12;
  private final static int MSG_RESET_DIALOG_SESSION = 15;

  private final static int MSG_SPEECH_RECOGNITION_START = 3;
  private final static int MSG_SPEECH_RECOGNITION_CANCEL = 4;
  private final static int MSG_SPEECH_RECOGNITION_STOP = 17;
  private final static int MSG_TTS_PLAYEND = 10;

  private final static int MSG_SET_HOTWORD_CONTENT = 20;

  private final static int MSG_QUERY_PARAMS = 16;

  private final static int MSG_ONEBOX_QUERY_PARAMS = 21;
}
