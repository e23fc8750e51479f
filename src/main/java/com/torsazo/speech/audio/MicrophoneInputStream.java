package com.torsazo.speech.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.torsazo.speech.util.Dbg;

import java.io.IOException;
import java.io.InputStream;

/**
 * Mono 16-bit PCM from the microphone, recording from construction until close.
 */
public class MicrophoneInputStream extends InputStream {
    private static final String TAG = "[SpeechSDK]MicrophoneInputStream";

    private final AudioRecord mAudioRecord;
    private volatile boolean mClosed = false;

    public MicrophoneInputStream(int sampleRate, int bufferSize) {
        int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(bufferSize, minSize));
        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            throw new IllegalStateException("AudioRecord can not be initialized");
        }
        mAudioRecord.startRecording();
        Dbg.d(TAG, "recording at " + sampleRate);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (mClosed) {
            return -1;
        }
        int n = mAudioRecord.read(buffer, offset, length);
        if (n < 0) {
            throw new IOException("AudioRecord read error " + n);
        }
        return n;
    }

    @Override
    public void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        if (mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            mAudioRecord.stop();
        }
        mAudioRecord.release();
    }
}
