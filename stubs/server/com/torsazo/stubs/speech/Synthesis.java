/*
 * Part of the speech servers' stand-in (SpeechStandIn): text to speech with Debian's espeak-ng
 * (Mandarin voice for Chinese text, else American English), resampled to 16 kHz and encoded as
 * Speex wideband CBR frames (through the speex_jni stand-in over libspeex), one frame after the
 * other, as SpeexSource reads them.
 */
package com.torsazo.stubs.speech;

import com.torsazo.be.speech.speex.jni.SpeexBand;
import com.torsazo.be.speech.speex.jni.SpeexWrapper;
import com.torsazo.be.speech.speex.jni.SpeexWrapperMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Synthesis {
    static final int RATE = 16000;

    private Synthesis() {
    }

    /** The text spoken by espeak-ng, as Speex wideband frames at the given quality. */
    static byte[] speexFrames(String text, int quality) throws IOException, InterruptedException {
        return encode(pcm16k(text), quality);
    }

    /** 16 kHz mono PCM16 (little-endian) of the text. */
    public static byte[] pcm16k(String text) throws IOException, InterruptedException {
        String voice = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
                ? "cmn" : "en-us";
        Process p = new ProcessBuilder("espeak-ng", "-v", voice, "--stdout", text)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] wav = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("espeak-ng failed");
        }
        return resample(wav);
    }

    /** The WAV's PCM16 mono samples, linearly resampled to 16 kHz. */
    private static byte[] resample(byte[] wav) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = 0;
        int pos = 12;
        while (pos + 8 <= wav.length) {
            String id = new String(wav, pos, 4, java.nio.charset.StandardCharsets.US_ASCII);
            int size = b.getInt(pos + 4);
            if (id.equals("fmt ")) {
                rate = b.getInt(pos + 12);
            } else if (id.equals("data")) {
                // espeak-ng writes an unknown length when it streams to stdout: take the rest.
                int n = (size <= 0 || pos + 8 + size > wav.length) ? wav.length - pos - 8 : size;
                short[] in = new short[n / 2];
                b.position(pos + 8);
                b.asShortBuffer().get(in);
                int outLen = (int) ((long) in.length * RATE / rate);
                ByteBuffer out = ByteBuffer.allocate(outLen * 2).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < outLen; i++) {
                    double src = (double) i * rate / RATE;
                    int i0 = (int) src;
                    int i1 = Math.min(i0 + 1, in.length - 1);
                    double f = src - i0;
                    out.putShort((short) Math.round(in[i0] * (1 - f) + in[i1] * f));
                }
                return out.array();
            }
            pos += 8 + size + (size & 1);
        }
        throw new IOException("no audio in espeak-ng's output");
    }

    /** Speex wideband frames of 20 ms (320 samples; the last one padded with silence). */
    static byte[] encode(byte[] pcm, int quality) {
        SpeexWrapper encoder = new SpeexWrapper(SpeexBand.WIDEBAND, quality, SpeexWrapperMode.ENCODE);
        try {
            int samples = encoder.GetInputFrameSize();
            byte[] frame = new byte[encoder.GetOutputFrameSize()];
            int frames = (pcm.length / 2 + samples - 1) / samples;
            byte[] padded = java.util.Arrays.copyOf(pcm, frames * samples * 2);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < frames; i++) {
                encoder.Encode(padded, frame, i * samples, frame.length);
                out.write(frame, 0, frame.length);
            }
            return out.toByteArray();
        } finally {
            encoder.delete();
        }
    }
}
