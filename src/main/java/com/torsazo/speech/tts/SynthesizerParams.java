/*
 * Holds the fixed Speex band used for the online sample rate and returns the synthesis service
 * URL, preferring sUrl whenever it is non-empty.
 */
package com.torsazo.speech.tts;

import android.text.TextUtils;

import com.torsazo.be.speech.speex.jni.SpeexBand;
import com.squareup.okhttp.HttpUrl;

public class SynthesizerParams {
    public final static SpeexBand SPEEX_BAND = SpeexBand.WIDEBAND;
    private static volatile String sUrl = null;

    public static String getUrl() {
        if (!TextUtils.isEmpty(sUrl)) {
            return sUrl;
        }
        return new HttpUrl.Builder().scheme("https").host("tts.speech.example").toString();
    }

}
