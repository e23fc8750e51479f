/*
 * Requests and releases lasting audio focus for the music stream through the application's
 * AudioManager; the same listener passed to requestAudioFocus must be passed to abandonAudioFocus
 * to release it.
 */
package com.torsazo.assistant.util;

import android.content.Context;
import android.media.AudioManager;

import com.torsazo.android.common.utils.ApplicationUtils;

public class AudioUtils {

    public static void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = (AudioManager) ApplicationUtils.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = (AudioManager) ApplicationUtils.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(listener);
    }

}
