/*
 * Holds the text and settings for one speech request. TTSPlayer reads the type to pick a
 * synthesizer and uses the stream type and volume for playback; the other strings are carried
 * along for the synthesizer.
 */
package com.torsazo.speech.tts;

import android.media.AudioManager;

/**
 * <pre>
 *     TTSRequest wraps the request data which will be assigned to the tts engine
 * </pre>
 */
public class TTSRequest {
    public enum TYPE {
        /**
         * Offline
         */
        OFFLINE,

        /**
         * Online
         */
        ONLINE,

        /**
         * Online will rollback to offline automatically if met network problem
         */
        ONLINE_ROLLBACK,

        /**
         * Mix
         */
        MIX,
    }

    private final CharSequence mText;
    private String mLanguage;
    private String mConvert;
    private String mSpeaker;
    private String mVoiceName;
    /**
     * Defaults to ONLINE, and no setter in this class changes it. TTSPlayer fails ONLINE requests
     * with error -6 when no network is available.
     */
    private TYPE mType = TYPE.ONLINE;
    /**
     * Passed directly as the stream type to the AudioTrack constructor.
     */
    private int mStreamType = AudioManager.STREAM_MUSIC;
    /**
     * Applied with AudioTrack.setVolume only on API 21 and above.
     */
    private float mVolume = 1.0f;

    public TTSRequest(String textToPlay) {
        mText = textToPlay;
    }

    public CharSequence getCharSequenceText() {
        return mText;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public TYPE getType() {
        return mType;
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public float getVolume() {
        return mVolume;
    }

    public String getVoiceName() {
        return mVoiceName;
    }

    public String getConvert() {
        return mConvert;
    }

    public void setConvert(String convert) {
        mConvert = convert;
    }

    public String getSpeaker() {
        return mSpeaker;
    }

    public void setSpeaker(String speaker) {
        mSpeaker = speaker;
    }

}
