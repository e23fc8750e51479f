/*
 * Turns the SpeechClient's hotword callback into HotwordInfo notifications for registered
 * listeners, delivered on the callback looper from the config. mEnabled gates both start and stop
 * requests and delivery. mDetectorRunning records whether this object is subscribed to the
 * SpeechClient, so the SDK hotword is started or stopped only on a real state change. The SDK
 * callback posts a message instead of calling listeners directly, so listeners run on the
 * handler's thread over a copy of the list.
 */
package com.torsazo.assistant.engine.internal.hotword;

import android.os.Handler;
import android.os.Message;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.engine.AssistantConfig;
import com.torsazo.assistant.engine.AssistantError;
import com.torsazo.assistant.engine.HotwordInfo;
import com.torsazo.speech.SpeechClient;
import com.torsazo.speech.hotword.HotwordListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to handle hotword detect states.
 * <p>
 * All detector state changes are triggered by
 * <ul>
 * <li>{@link #enableHotword}</li>
 * <li>{@link #startDetector}</li>
 * <li>{@link #stopDetector}</li>
 * </ul>
 * Other classes can register to state changes by using
 * {@link #addHotwordListener} / {@link #removeHotwordListener}.
 * </p>
 */
public class HotwordDetectorImpl implements Handler.Callback, HotwordDetector, HotwordListener {

  private static final int MSG_ERROR = 1;

  private static final int MSG_HOTWORD = 2;

  /**
   * Starts true, so startDetector works before any enableHotword call.
   */
  private boolean mEnabled = true;

  /**
   * True exactly while this object is registered with the SpeechClient and the SDK hotword has
   * been started.
   */
  private boolean mDetectorRunning = false;

  private final List<com.torsazo.assistant.engine.HotwordListener> mListeners = new ArrayList<com.torsazo.assistant.engine.HotwordListener>();

  private Handler mCallbackHandler;

  public HotwordDetectorImpl(AssistantConfig config) {
    // Messages sent to this handler are processed by handleMessage on the config's callback
    // looper.
    mCallbackHandler = new Handler(config.getCallbackLooper(), this);
  }

  @Override
  public synchronized void startDetector() {
    LogUtil.d("HotwordDetector", "startDetector");
    // While disabled this does nothing. A later enableHotword(true) does not start detection by
    // itself, so startDetector must be called again.
    if (mEnabled) {
      resumeDetectorIfNeededLocked();
    }
  }

  @Override
  public synchronized void stopDetector() {
    LogUtil.d("HotwordDetector", "stopDetector");
    // When disabled this also does nothing, but disabling has already paused the detector.
    if (mEnabled) {
      pauseDetectorIfNeededLocked();
    }
  }

  @Override
  public synchronized void addHotwordListener(com.torsazo.assistant.engine.HotwordListener listener) {
    LogUtil.d("HotwordDetector", "addHotwordListener: %s", listener.listenerId());
    // A listener already in the list, by equals, is not added twice, so it hears each hotword
    // once.
    if (!mListeners.contains(listener)) {
      mListeners.add(listener);
    }
  }

  @Override
  public synchronized void removeHotwordListener(
      com.torsazo.assistant.engine.HotwordListener listener) {
    LogUtil.d("HotwordDetector", "removeHotwordListener: %s", listener);
    mListeners.remove(listener);
  }

  @Override
  public synchronized void enableHotword(boolean enabled) {
    LogUtil.d("HotwordDetector", "enableHotword: %s", enabled);
    mEnabled = enabled;
    // Disabling pauses at once, while enabling only reopens the gate.
    if (!mEnabled) {
      pauseDetectorIfNeededLocked();
    }
  }

  @Override
  public boolean isDetectorRunning() {
    return mDetectorRunning;
  }

  private void pauseDetectorIfNeededLocked() {
    LogUtil.d("HotwordDetector", "pauseDetectorIfNeededLocked, running: %s", mDetectorRunning);
    // Called only from synchronized methods, as the Locked suffix marks. When already stopped it
    // does nothing, so repeated stops issue no SDK calls.
    if (mDetectorRunning) {
      LogUtil.d("HotwordDetector", "stop SpeechSDK hotword");
      mDetectorRunning = false;
      SpeechClient.getInstance().removeHotwordListener(this);
      SpeechClient.getInstance().stopHotword();
    }
  }

  private void resumeDetectorIfNeededLocked() {
    LogUtil.d("HotwordDetector", "resumeDetectorIfNeededLocked, running: %s", mDetectorRunning);
    // This object subscribes before startHotword, so a detection reported right after the start
    // already has a receiver.
    if (!mDetectorRunning) {
      LogUtil.d("HotwordDetector", "start SpeechSDK hotword");
      mDetectorRunning = true;
      SpeechClient.getInstance().addHotwordListener(this);
      SpeechClient.getInstance().startHotword();
    }
  }

  private synchronized List<com.torsazo.assistant.engine.HotwordListener> getListeners() {
    // The copy is made under the lock, so handleMessage can iterate while listeners add or remove
    // themselves inside their callbacks.
    return new ArrayList<com.torsazo.assistant.engine.HotwordListener>(mListeners);
  }

  @Override
  public void onHotwordDetected() {
    LogUtil.d("HotwordDetector", "onHotwordDetected: %s", mEnabled);
    // A hotword is dropped if detection was disabled after the SDK reported it. Every detection is
    // given fixed id 1 and the same hotword text.
    if (mEnabled) {
      HotwordInfo hotwordInfo = new HotwordInfo(1 /* id */, "你好问问" /* hotword*/);
      mCallbackHandler.obtainMessage(MSG_HOTWORD, hotwordInfo).sendToTarget();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    // MSG_ERROR carries an AssistantError and MSG_HOTWORD carries a HotwordInfo in obj. Any other
    // value throws. Returning true marks the message as handled.
    switch (msg.what) {
      case MSG_ERROR:
        AssistantError error = (AssistantError) msg.obj;
        for (com.torsazo.assistant.engine.HotwordListener listener : getListeners()) {
          listener.onError(error);
        }
        break;
      case MSG_HOTWORD:
        HotwordInfo hotword = (HotwordInfo) msg.obj;
        for (com.torsazo.assistant.engine.HotwordListener listener : getListeners()) {
          LogUtil.d("HotwordDetector", "notify hotword: %s", listener.listenerId());
          listener.onDetected(hotword);
        }
        break;
      default:
        throw new RuntimeException("not handled message: " + msg);
    }
    return true;
  }
}
