package com.torsazo.speech.audio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a caller's stream of raw 16 kHz PCM16 audio so it can be used as an AbstractInputStream.
 */
public class DummyInputStream extends AbstractInputStream {
    private final InputStream mInputStream;

    public DummyInputStream(InputStream inputStream) {
        mInputStream = inputStream;
    }

    @Override
    public int getSampleRate() {
        return 16000;
    }

    @Override
    public int read() throws IOException {
        return mInputStream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return mInputStream.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        mInputStream.close();
    }
}
