package com.torsazo.speech.util;

import com.torsazo.speech.SpeechService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers on 16-bit little-endian PCM.
 */
public class SpeechUtils {
    private static final String TAG = "[SpeechSDK]SpeechUtils";

    /**
     * Floor of {@link #rms}: the level of the microphone's own noise, so that a silent input
     * still has a baseline the endpointer can compare with.
     */
    private static volatile float sNoiseLevel = 0f;

    public static void setNoiseLevel(float noiseLevel) {
        sNoiseLevel = noiseLevel;
    }

    /**
     * Root mean square of the samples in data[offset, offset + length), never below the noise
     * level.
     */
    public static float rms(byte[] data, int offset, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return sNoiseLevel;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            int p = offset + 2 * i;
            short s = (short) ((data[p] & 0xff) | (data[p + 1] << 8));
            sum += (double) s * s;
        }
        return Math.max((float) Math.sqrt(sum / samples), sNoiseLevel);
    }

    /**
     * The level in dB above one quantisation step (0 for silence, about 90 for full scale).
     */
    public static double getRmsdB(float rms) {
        return rms <= 1f ? 0 : 20 * Math.log10(rms);
    }

    public static short[] bytesToShorts(byte[] data) {
        short[] shorts = new short[data.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        return shorts;
    }

    /**
     * Debug dump (only with {@link Dbg#D}): appends the audio to
     * &lt;cache&gt;/speech_dump/&lt;name&gt;.pcm, or .spx&lt;quality&gt; for encoded audio.
     *
     * @param newFile starts the file afresh instead of appending
     */
    public static void writeToFile(byte[] data, String name, boolean encoded, int quality,
                                   boolean newFile) {
        if (!Dbg.D || SpeechService.getContext() == null) {
            return;
        }
        File dir = new File(SpeechService.getContext().getCacheDir(), "speech_dump");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, name + (encoded ? ".spx" + quality : ".pcm"));
        try (FileOutputStream out = new FileOutputStream(file, !newFile)) {
            out.write(data);
        } catch (IOException e) {
            Dbg.e(TAG, "dump failed", e);
        }
    }
}
