package com.torsazo.speech.tts.codec;

import android.util.Log;

import com.torsazo.be.speech.speex.jni.SpeexBand;
import com.torsazo.be.speech.speex.jni.SpeexWrapper;
import com.torsazo.be.speech.speex.jni.SpeexWrapperMode;
import com.torsazo.speech.util.Dbg;

import java.io.EOFException;
import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

/**
 * A source that decodes the speex data read from a delegated source
 */
public class SpeexSource implements Source {

    private BufferedSource mDelegatedSource;
    private SpeexWrapper mSpeexDecoder;
    private byte[] mInputBuffer;
    private short[] mOutputShortBuffer;

    /**
     * Creates a speex source from a current source and the parameters
     *
     * @param source            the delegated source of speex data
     * @param band              narrow band or wide band for the Speex
     * @param compressionFactor the compression rate
     */
    public SpeexSource(BufferedSource source, SpeexBand band, int compressionFactor) {
        this.mDelegatedSource = source;
        mSpeexDecoder = new SpeexWrapper(band, compressionFactor, SpeexWrapperMode.DECODE);
        // Buffers are sized once from the decoder, so every read consumes a whole encoded frame
        // and yields one full output frame.
        mInputBuffer = new byte[mSpeexDecoder.GetInputFrameSize()];
        mOutputShortBuffer = new short[mSpeexDecoder.GetOutputFrameSize()];
    }

    /**
     * Each call decodes exactly one Speex frame, whatever byteCount is. It can therefore write
     * more than byteCount bytes into buf.
     */
    @Override
    public long read(Buffer buf, long byteCount) throws IOException {
        // A clean end between frames returns -1 quietly. A partial last frame is logged and also
        // returns -1, and its bytes are dropped.
        if (mDelegatedSource.exhausted()) {
            return -1;
        }
        try {
            mDelegatedSource.readFully(mInputBuffer);
        } catch (EOFException e) {
            Log.e("[SpeechSDK]SpeexSource", "Cannot read enough data to decode", e);
            return -1;
        }
        mSpeexDecoder.Decode(mInputBuffer, mInputBuffer.length, mOutputShortBuffer);
        // Decoded samples are written as 16-bit little-endian PCM, which is the byte order
        // AudioTrack expects. That gives two bytes per output sample.
        for (short s : mOutputShortBuffer) {
            buf.writeShortLe(s);
        }

        return mOutputShortBuffer.length * 2;
    }

    @Override
    public Timeout timeout() {
        Dbg.d("[SpeechSDK]SpeexSource", "timeout");
        return mDelegatedSource.timeout();
    }

    @Override
    public void close() throws IOException {
        Dbg.d("[SpeechSDK]SpeexSource", "close");
        mDelegatedSource.close();
    }
}
