/*
 * Process-wide entry point for the assistant: a lazily created singleton that forwards every call
 * to a single AssistantEngineImpl. init must run once, on the main thread, before any other
 * method. It hands the implementation the application context and a copy of the config. Each later
 * method first checks that init has happened, then checks its arguments, then delegates.
 */
package com.torsazo.assistant.engine;

import android.content.Context;
import android.text.TextUtils;

import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.engine.internal.AssistantEngineImpl;

public class AssistantEngine {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AssistantEngine sInstance;
    private AssistantEngineImpl mEngineImpl;
    private boolean mEngineInited;

    public static AssistantEngine getInstance() {
        // The unsynchronized first check keeps later calls lock-free. The second check, inside the
        // lock, stops two threads that both saw null from creating two engines.
        if (sInstance == null) {
            synchronized (AssistantEngine.class) {
                if (sInstance == null) {
                    sInstance = new AssistantEngine();
                }
            }
        }
        return sInstance;
    }

    private AssistantEngine() {
        mEngineImpl = new AssistantEngineImpl();
    }

    public void init(Context context, AssistantConfig config) {
        // Checked before the config is validated, so a second init fails with this error even when
        // its config is null.
        if (mEngineInited) {
            throw new RuntimeException("AssistantEngine already inited");
        }
        Preconditions.checkNotNull(config);
        Preconditions.checkMainThread();

        // The application context avoids holding an Activity. The config copy stops later
        // setTtsEffect or setTtsSpeaker calls on the caller's object from reaching the engine.
        mEngineImpl.init(context.getApplicationContext(), new AssistantConfig(config));
        // Set only after the implementation's init returns, so if that call throws, the engine
        // stays uninitialised and init can be called again.
        mEngineInited = true;
    }

    /**
     * Every public method except getInstance and init calls this first, so using the engine before
     * init throws a RuntimeException.
     */
    private void checkEngineInited() {
        if (!mEngineInited) {
            throw new RuntimeException("AssistantEngine not inited yet");
        }
    }

    public void addHotwordListener(HotwordListener listener) {
        checkEngineInited();
        Preconditions.checkNotNull(listener);
        mEngineImpl.addHotwordListener(listener);
    }

    public void removeHotwordListener(HotwordListener listener) {
        checkEngineInited();
        Preconditions.checkNotNull(listener);
        mEngineImpl.removeHotwordListener(listener);
    }

    public void enableHotword(boolean enable) {
        checkEngineInited();
        mEngineImpl.enableHotword(enable);
    }

    public void playTts(String text) {
        checkEngineInited();
        // Null or empty text is rejected before reaching the implementation.
        Preconditions.checkArgument(!TextUtils.isEmpty(text));
        mEngineImpl.playTts(text);
    }

    public void stopTts() {
        checkEngineInited();
        mEngineImpl.stopTts();
    }

    public void enableTts(boolean enable) {
        checkEngineInited();
        mEngineImpl.enableTts(enable);
    }

    public void addDialogListener(DialogListener listener) {
        checkEngineInited();
        Preconditions.checkNotNull(listener);
        mEngineImpl.addDialogListener(listener);
    }

    public void removeDialogListener(DialogListener listener) {
        checkEngineInited();
        Preconditions.checkNotNull(listener);
        mEngineImpl.removeDialogListener(listener);
    }

    public void startSpeechRecognition() {
        // A null params object is passed straight through to the implementation.
        startSpeechRecognition(null);
    }

    public void startSpeechRecognition(SpeechRecognitionParams params) {
        checkEngineInited();
        mEngineImpl.startSpeechRecognition(params);
    }

    public void resetDialogSession() {
        checkEngineInited();
        mEngineImpl.resetDialogSession();
    }

    public void updateLocation(LocationInfo loc) {
        checkEngineInited();
        Preconditions.checkNotNull(loc);
        mEngineImpl.updateLocation(loc);
    }

    public void setUserId(String userId) {
        checkEngineInited();
        Preconditions.checkNotNull(userId);
        mEngineImpl.setUserId(userId);
    }

    public void addExtraHeader(String key, String value) {
        checkEngineInited();
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(value);
        mEngineImpl.addExtraHeader(key, value);
    }

    /**
     * This setter and the ones below pass their value through without argument checks, so null
     * reaches the implementation unchanged.
     */
    public void setTtsEffect(String effect) {
        checkEngineInited();
        mEngineImpl.setTtsEffect(effect);
    }

    public void setTtsSpeaker(String speaker) {
        checkEngineInited();
        mEngineImpl.setTtsSpeaker(speaker);
    }

    public void setHotwordContent(String hotword) {
        checkEngineInited();
        mEngineImpl.setHotwordContent(hotword);
    }

    public void setDeviceId(String deviceId) {
        checkEngineInited();
        mEngineImpl.setDeviceId(deviceId);
    }

    public void setVersion(int version) {
        checkEngineInited();
        mEngineImpl.setVersion(version);
    }
}
