package com.torsazo.be.speech.speex.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Speex wideband through the speex_jni library: encoding then decoding keeps the audio's length. */
public class SpeexRoundTripTest {

    @Test
    public void encodeThenDecodeGivesAudioOfTheSameLength() {
        SpeexWrapper encoder = new SpeexWrapper(SpeexBand.WIDEBAND, 8, SpeexWrapperMode.ENCODE);
        SpeexWrapper decoder = new SpeexWrapper(SpeexBand.WIDEBAND, 8, SpeexWrapperMode.DECODE);
        int samples = encoder.GetInputFrameSize();
        int frames = 50;
        byte[] pcm = new byte[frames * samples * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        byte[] frame = new byte[encoder.GetOutputFrameSize()];
        assertEquals(frame.length, decoder.GetInputFrameSize());
        short[] out = new short[decoder.GetOutputFrameSize()];
        int decoded = 0;
        double energy = 0;
        for (int i = 0; i < frames; i++) {
            encoder.Encode(pcm, frame, i * samples, frame.length);
            assertEquals(SpeexDecodingStatus.SUCCESS, decoder.Decode(frame, frame.length, out));
            decoded += out.length;
            for (short s : out) {
                energy += (double) s * s;
            }
        }
        assertEquals(pcm.length / 2, decoded);
        assertTrue("decoded audio is not silent", Math.sqrt(energy / decoded) > 1000);
    }
}
