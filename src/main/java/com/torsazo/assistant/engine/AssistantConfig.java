/*
 * Holds the assistant engine's settings and is created only through Builder, which fills defaults
 * and refuses to build without a non-empty app key. AssistantEngine.init takes a copy through the
 * copy constructor, so later changes to the caller's instance do not reach the engine. After
 * build, only the TTS effect and speaker can still be changed through setters. The other fields
 * stay fixed.
 */
package com.torsazo.assistant.engine;

import android.os.Looper;
import android.text.TextUtils;

import com.torsazo.android.common.utils.Preconditions;

public class AssistantConfig {
    private String mAppKey;
    private Looper mCallbackLooper;
    private boolean mHotwordEnabled;
    private boolean mTtsEnabled;
    private boolean mAutoTts;
    private boolean mTtsInterrupt;
    private boolean mAutoSpeechRecognition;
    private int mTtsPolicy;
    private boolean mOfflineSpeechRecognition;
    private int mSilenceThreshold;
    private String mTtsEffect;
    private String mTtsSpeaker;

    /**
     * Private so that fresh instances come only from Builder.build, which enforces the app-key
     * check.
     */
    private AssistantConfig() {}

    /**
     * Copies every field one by one. The Looper is shared by reference, and the strings are
     * immutable, so the two objects cannot affect each other through these fields.
     */
    public AssistantConfig(AssistantConfig config) {
        mAppKey = config.mAppKey;
        mCallbackLooper = config.mCallbackLooper;
        mHotwordEnabled = config.mHotwordEnabled;
        mTtsEnabled = config.mTtsEnabled;
        mAutoTts = config.mAutoTts;
        mTtsInterrupt = config.mTtsInterrupt;
        mAutoSpeechRecognition = config.mAutoSpeechRecognition;
        mTtsPolicy = config.mTtsPolicy;
        mOfflineSpeechRecognition = config.mOfflineSpeechRecognition;
        mSilenceThreshold = config.mSilenceThreshold;
        mTtsEffect = config.mTtsEffect;
        mTtsSpeaker = config.mTtsSpeaker;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public Looper getCallbackLooper() {
        return mCallbackLooper;
    }

    public boolean isHotwordEnabled() {
        return mHotwordEnabled;
    }

    public boolean isTtsEnabled() {
        return mTtsEnabled;
    }

    public boolean autoTts() {
        return mAutoTts;
    }

    public boolean canTtsInterrupt() {
        return mTtsInterrupt;
    }

    public boolean autoSpeechRecognition() {
        return mAutoSpeechRecognition;
    }

    public int getSilenceThreshold() {
        return mSilenceThreshold;
    }

    /**
     * This and setTtsSpeaker are the only mutators on a built config. No Builder method sets
     * either field, so both start out null.
     */
    public void setTtsEffect(String ttsEffect) {
        mTtsEffect = ttsEffect;
    }

    public String getTtsEffect() {
        return mTtsEffect;
    }

    public void setTtsSpeaker(String ttsSpeaker) {
        mTtsSpeaker = ttsSpeaker;
    }

    public String getTtsSpeaker() {
        return mTtsSpeaker;
    }
    
    public boolean offlineSpeechRecognition() {
        return mOfflineSpeechRecognition;
    }

    public static class Builder {
        private String mAppKey;
        private Looper mCallbackLooper;
        private boolean mHotwordEnabled;
        private boolean mTtsEnabled;
        private boolean mAutoTts;
        private boolean mTtsInterrupt;
        private boolean mAutoSpeechRecognition;
        private int mTtsPolicy;
        private boolean mOfflineSpeechRecognition;
        private int mSilenceThreshold;
        private String mTtsEffect;
        private String mTtsSpeaker;

        /**
         * Defaults: callbacks go to the main looper, hotword, TTS and auto speech recognition are
         * on, and the silence threshold is 1000. No Builder method changes interrupt, TTS policy
         * (1) or offline recognition, so every built config carries these values.
         */
        public Builder() {
            mCallbackLooper = Looper.getMainLooper();
            mHotwordEnabled = true;
            mTtsEnabled = true;
            mAutoTts = false;
            mTtsInterrupt = false;
            mAutoSpeechRecognition = true;
            mTtsPolicy = 1;
            mOfflineSpeechRecognition = false;
            mSilenceThreshold = 1000;
        }

        public Builder setAppKey(String appKey) {
            // Rejects null or empty keys when the key is set, rather than waiting until build.
            Preconditions.checkArgument(!TextUtils.isEmpty(appKey));
            mAppKey = appKey;
            return this;
        }

        public Builder enableHotword(boolean enable) {
            mHotwordEnabled = enable;
            return this;
        }

        public Builder enableTts(boolean enable) {
            mTtsEnabled = enable;
            return this;
        }

        public Builder enableAutoTts(boolean enable) {
            mAutoTts = enable;
            return this;
        }

        public Builder enableAutoSpeechRecognition(boolean enable) {
            mAutoSpeechRecognition = enable;
            return this;
        }

        public Builder setSilenceThreshold(int threshold) {
            // Stored as given, with no range check; zero and negative values pass through.
            mSilenceThreshold = threshold;
            return this;
        }

        public AssistantConfig build() {
            // A Builder whose setAppKey was never called fails here, because the default key is
            // null.
            Preconditions.checkState(!TextUtils.isEmpty(mAppKey), "Please provide appkey");
            // Copies the builder's current values, so changing the builder afterwards does not
            // alter the returned config.
            AssistantConfig config = new AssistantConfig();
            config.mAppKey = mAppKey;
            config.mCallbackLooper = mCallbackLooper;
            config.mHotwordEnabled = mHotwordEnabled;
            config.mTtsEnabled = mTtsEnabled;
            config.mAutoTts = mAutoTts;
            config.mTtsInterrupt = mTtsInterrupt;
            config.mAutoSpeechRecognition = mAutoSpeechRecognition;
            config.mTtsPolicy = mTtsPolicy;
            config.mOfflineSpeechRecognition = mOfflineSpeechRecognition;
            config.mSilenceThreshold = mSilenceThreshold;
            config.mTtsEffect = mTtsEffect;
            config.mTtsSpeaker = mTtsSpeaker;
            return config;
        }
    }
}
