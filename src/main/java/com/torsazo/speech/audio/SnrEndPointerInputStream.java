/*
 * Passes audio through to the caller in 20 ms frames while detecting the start and end of speech
 * from each frame's RMS level. Each read drains any leftover bytes of the current frame, then
 * repeatedly fills RmsBuffer with the next frame from the wrapped stream and copies it out. Each
 * new frame's RMS is fed to doEndpointing(), which drops 8 frames, averages the next 25 into a
 * baseline, and then moves from PRE_SPEECH to SPEECH to DONE using Window hit counts, notifying
 * the listener at each change. The start and silence frame counts are static, so every instance
 * uses the values from the most recent constructor call.
 */
package com.torsazo.speech.audio;

import android.util.Log;

import com.torsazo.speech.SpeechService;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.SpeechUtils;

import java.io.IOException;
import java.io.InputStream;

public class SnrEndPointerInputStream extends AbstractInputStream {

    /**
     * Static, so every constructor call overwrites it for all instances; the default is 3 frames.
     */
    private static int mNumStartSpeechFrames = 3;

    // silence window size (in 20ms frames)
    private static int mSilenceWindowSize = 50;

    private enum State {
        PRE_SPEECH, SPEECH, DONE,
        SPEECH_FORCED
    }

    private RmsBuffer mRmsBuffer;

    private AbstractInputStream mInputStream;
    private Window mWindow;
    private State mState;
    /**
     * Built from 25 calibration frames, each adding a twenty-fifth of its RMS, so the result is
     * their mean.
     */
    private float mBaseLine;
    private int mDiscardFrames;
    private int mNumCalibrationFrames;
    private EndPointerListener mListener;
    private int mSampleRate;

    private volatile boolean mClosed;

    public SnrEndPointerInputStream(AbstractInputStream inputStream,
            EndPointerListener listener, int speakThreshold,
            int endSpeak) {
        construct(inputStream, listener);
        // Milliseconds are converted to 20 ms frames by integer division; for example,
        // speakThreshold 100 gives 5 frames and endSpeak 1000 gives 50, while 30 gives 1.
        mNumStartSpeechFrames = (int) (speakThreshold / 20);
        mSilenceWindowSize = (int) (endSpeak / 20);
        // Replaces the 8-slot window created by construct(); it never has fewer than 8 slots, so
        // 200 ms (10 frames) gives a 10-slot window.
        mWindow = new Window(Math.max(8, mNumStartSpeechFrames));
    }

    /**
     * Reads up to {@code length} bytes from the stream into the buffer.
     *
     * @return number of bytes read, or -1 if nothing was read and the stream ended
     */
    private static int writeBytesToBuffer(InputStream inStream, byte[] buf, int offset, int length)
            throws IOException {
        // Keeps reading until length bytes arrive or the stream returns -1; for example, 400 bytes
        // followed by -1 returns 400. It returns -1 only when nothing was read and the stream has
        // ended.
        int totalRead = 0;
        int read = -1;

        while (totalRead < length) {
            read = inStream.read(buf, offset + totalRead, length - totalRead);
            if (read < 0) {
                break;
            }
            totalRead += read;
        }

        return (totalRead == 0 && read == -1) ? -1 : totalRead;
    }

    private void construct(AbstractInputStream inputStream, EndPointerListener listener) {
        mClosed = false;
        mWindow = new Window(8);
        mState = State.PRE_SPEECH;
        mBaseLine = 0.0f;
        mDiscardFrames = 8;
        mNumCalibrationFrames = 25;


        mInputStream = inputStream;
        mListener = listener;
        mSampleRate = inputStream.getSampleRate();

        // Bytes in 20 ms at two bytes per sample, so 16000 Hz gives 640. Odd sizes are rounded up
        // to even so a frame holds whole samples; for example, 11025 Hz gives 441, which becomes
        // 442.
        int size = mSampleRate * 20 * 2 / 1000;
        if (size % 2 == 1) {
            size++;
        }
        mRmsBuffer = new RmsBuffer(size);

        SpeechUtils.setNoiseLevel(ConfigUtils.getNoiseLevel());
    }

    /**
     * Set the current state.
     *
     * @param state The new state.
     */
    private void setState(State state) {
        if (Log.isLoggable("SpeechSDK", Log.VERBOSE)) {
            Dbg.v("[SpeechSDK]SnrEndPointer", "state was " + mState
                    + " is now " + state);
        }
        mState = state;
    }

    @Override
    public int read() throws IOException {
        // Only the array form of read is supported.
        throw new UnsupportedOperationException("Don't do that");
    }

    @Override
    public void close() throws IOException {
        Dbg.v("[SpeechSDK]SnrEndPointer", "calculated baseline "
                + mBaseLine);
        mClosed = true;
        mInputStream.close();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // Leftover bytes of an already measured frame are served first, without running
        // endpointing, so each frame's RMS is evaluated once.
        int totalReadFromBuf = mRmsBuffer.read(b, off, len);
        if (totalReadFromBuf == len) {
            return totalReadFromBuf;
        }

        // A -1 from the buffer means the last fill hit end of stream; it is treated the same as an
        // empty buffer.
        int opOff = totalReadFromBuf == -1 ? off : off + totalReadFromBuf;
        int opLen = totalReadFromBuf == -1 ? len : len - totalReadFromBuf;

        int totalRead = totalReadFromBuf == -1 ? 0 : totalReadFromBuf;
        while ((opLen > 0)) {
            // Each pass overwrites the buffer with the next frame from the wrapped stream.
            mRmsBuffer.fill(mInputStream);
            int readLen = mRmsBuffer.read(b, opOff, opLen);
            if (readLen <= 0) {
                // A zero or negative read replaces the running total, so the call returns that
                // value.
                totalRead = readLen;
                break;
            }
            // A short final frame yields 0.
            float rmsValue = mRmsBuffer.rms();

            if (Log.isLoggable("SpeechSDK", Log.VERBOSE)) {
                Dbg.v("[SpeechSDK]SnrEndPointer", String.format("Rms: %f - %f, State: %s",
                        rmsValue, mBaseLine, mState));
            }

            // Discard and calibration counters advance only on frames that reach doEndpointing().
            if (mState != State.SPEECH_FORCED
                    && !SpeechService.shouldDiscardAudioData()
                    && !SpeechService.shouldPauseVadData()) {
                doEndpointing(rmsValue);
            }

            opOff += readLen;
            opLen -= readLen;
            totalRead += readLen;
        }

        return totalRead;
    }

    private void doEndpointing(float rmsValue) {

        if (mDiscardFrames > 0) {
            --mDiscardFrames;
            return;
        }

        if (mNumCalibrationFrames > 0) {
            // For example, 25 frames at RMS 100 leave a baseline of 100.
            mBaseLine += rmsValue / 25.0f;
            --mNumCalibrationFrames;
            return;
        }

        // A frame counts as a hit when its RMS is above 1.2 times the baseline; a baseline of 100
        // needs more than 120.
        boolean isHit = rmsValue > 1.2 * (double) mBaseLine;
        if (Log.isLoggable("SpeechSDK", Log.VERBOSE)) {
            Dbg.v("[SpeechSDK]SnrEndPointer", "Speech state: "
                    + mState);
        }
        switch (mState) {
            case PRE_SPEECH:
                mWindow.addFrame(isHit);

                // The window total keeps counting past its size of at least 8, so 200 frames, about 4 s
                // after calibration, without enough hits ends as leading silence.
                if (mWindow.getTotal() >= 200) {
                    // Never hit speech, bailing
                    setState(State.DONE);
                    Dbg.d("SpeechSDK", "start silence detected");
                    mListener.onBeginSilenceDetected();
                } else if (mWindow.getHitCount() >= mNumStartSpeechFrames) {
                    setState(State.SPEECH);
                    // The new window is twice the silence count, so 50 frames gives 100 slots.
                    mListener.onSpeechDetected();
                    // Reset the window here so we can track silence
                    mWindow = new Window(mSilenceWindowSize * 2);
                }
                break;
            case SPEECH:
                // Hits are inverted here, so the window counts quiet frames. Speech ends when half
                // the window is quiet, for example 50 of the last 100 frames.
                mWindow.addFrame(!isHit);
                if (Log.isLoggable("SpeechSDK", Log.VERBOSE)) {
                    Dbg.v("[SpeechSDK]SnrEndPointer", "hitCount="
                            + mWindow.getHitCount());
                }
                if (mWindow.getHitCount() >= mSilenceWindowSize) {
                    Dbg.d("[SpeechSDK]SnrEndPointer", "silence detected.");
                    setState(State.DONE);
                    mListener.onEndSilenceDetected();
                }
                break;
            // Once DONE, no further listener events are raised.
            case DONE:
                break;
            case SPEECH_FORCED:
                break;
        }
    }

    @Override
    public int getSampleRate() {
        // Returns -1 when there is no wrapped stream.
        return mInputStream != null ? mInputStream.getSampleRate() : -1;
    }

    /**
     * Holds one frame; startOffset and endOffset bound the part not yet copied out.
     */
    class RmsBuffer {
        private final byte[] mBuffer;
        private int startOffset;
        private int endOffset;

        private RmsBuffer(int size) {
            mBuffer = new byte[size];
        }

        private int read(byte[] b, int off, int len) {
            int bufLen = endOffset - startOffset;
            if (bufLen <= 0) {
                // Returns 0 when the frame is drained, or a negative value when the last fill
                // ended with nothing read.
                return bufLen;
            }

            int writeLen = Math.min(len, bufLen);
            System.arraycopy(mBuffer, startOffset, b, off, writeLen);
            startOffset += writeLen;

            return writeLen;
        }

        private boolean fill(InputStream inputStream) throws IOException {
            int totalRead =
                    writeBytesToBuffer(inputStream, mBuffer, 0, mBuffer.length);
            startOffset = 0;
            endOffset = totalRead;
            // True only when a whole frame was read.
            return totalRead == mBuffer.length;
        }

        private float rms() {
            // RMS is computed only over complete frames.
            return endOffset == mBuffer.length
                    ? SpeechUtils.rms(mBuffer, 0, mBuffer.length)
                    : 0f;
        }
    }

    /**
     * A ring of the most recent frames that keeps a running count of hits instead of recounting
     * the ring.
     */
    static class Window {
        private final boolean[] mBuffer;
        private int mHitCount = 0;
        private int mTotal = 0;

        public Window(int size) {
            mBuffer = new boolean[size];
        }

        public void addFrame(boolean isHit) {
            // Slots cycle in order, so with 8 slots the ninth frame overwrites slot 0; the count
            // changes only when a slot's value flips.
            int index = mTotal % mBuffer.length;
            if (mBuffer[index] != isHit) {
                if (isHit) {
                    mHitCount += 1;
                } else {
                    mHitCount -= 1;
                }
                mBuffer[index] = isHit;
            }
            // Never reset, so it counts every frame added to the window.
            mTotal += 1;
        }

        public int getHitCount() {
            return mHitCount;
        }

        public int getTotal() {
            return mTotal;
        }
    }
}
