/*
 * Runs on its own thread, starting the recognizer and then reading the input stream in fixed-size
 * chunks, reporting each chunk's volume to the listener and sending it to the recognizer unless
 * SpeechService says to discard audio. The loop ends when cancel() sets its flag or the reader
 * reports end of stream. The finally block closes the stream unless stopListening() already did,
 * then either cancels the recognizer or stops it and waits for the result, and marks the task
 * done. stopListening() and cancel() are called from other threads and communicate through the
 * volatile flags.
 */
package com.torsazo.speech.audio;

import android.os.Process;
import android.util.Log;

import com.torsazo.speech.RecognizerInterface;
import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.SpeechService;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.SpeechUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A class which connects to Recognizer and grabs an InputStream from which it
 * reads audio and sends it to Recognizer. It can be cancelled with
 * {@link #cancel()}.
 */
public class RecognitionTask extends Thread {
    // Size of the buffer which is sent to the recognizer at a time.
    private int mBufferSize = 640;
    /** Indication when {@link #run()} method is finished. */
    private volatile boolean mDone = false;
    /** Indicator for closing the input stream. */
    private volatile boolean isClosing = false;

    private RecognizerInterface mRecognizer;
    private InputStream mInputStream;

    /**
     * Full chunks are returned as this array itself, so its contents are overwritten by the next
     * read.
     */
    private final byte[] mBuffer;
    /**
     * Set by cancel() from another thread; it is checked before each read and picks cancel() over
     * stopAndWaitForResult() in the finally block.
     */
    private volatile boolean mCancelTranscription;
    RecognizerParams mRecognizerParams;

    public RecognitionTask(RecognizerInterface recognizer,
            InputStream inputStream, RecognizerParams params) {
        super("RecognitionTask");
        mRecognizer = recognizer;
        mInputStream = inputStream;
        mRecognizerParams = params;

        // A zero or negative size in params keeps the default of 640 bytes.
        if (params.mBufferSize > 0) {
            mBufferSize = params.mBufferSize;
        }

        mBuffer = new byte[mBufferSize];

        // A null recognizer or stream throws here, before the thread can be started.
        if (mRecognizer == null
                || mInputStream == null
                || mBufferSize <= 0) {
            throw new RuntimeException("Recognizer or Callback or ShortInputStream or BufferSize"
                    + " is not available!");
        }
    }

    /**
     * Reads up to one buffer of audio data from the input stream. Stops early
     * when the stream returns no data.
     *
     * @return buffer read from input stream, or null at the end of the stream
     * @throws IOException
     */
    private byte[] readNewAudioDataFromInputStream() throws IOException {
        // Fills the buffer across several reads until it is full, a read returns zero bytes, or
        // the stream ends; for example, reads of 300 then 0 into 640 bytes return a 300-byte copy.
        // A -1 from any read returns null, and bytes read earlier in the same call are not
        // returned.
        int bytesRead, totalBytes;
        for (totalBytes = 0; totalBytes < mBuffer.length;) {
            bytesRead = mInputStream.read(mBuffer, totalBytes, mBuffer.length - totalBytes);

            if (bytesRead < 0) {
                return null;
            }
            if (bytesRead == 0) {
                break;
            }

            totalBytes += bytesRead;

            if (Log.isLoggable("SpeechSDK", Log.VERBOSE)) {
                Dbg.v("[SpeechSDK]RecoTask", "total read " + totalBytes);
                SpeechUtils.writeToFile(Arrays.copyOfRange(mBuffer, 0, bytesRead), "recognizer",
                        false,
                        -1, false);
            }
        }

        // A partial fill is copied so that the returned length equals the bytes actually read.
        if (totalBytes == mBuffer.length) {
            return mBuffer;
        } else {
            if (totalBytes >= 0) {
                return Arrays.copyOf(mBuffer, totalBytes);
            }
        }

        return null;
    }

    @Override
    public void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            // The recognizer is started before any audio is sent to it.
            mRecognizer.start();
            Dbg.d("[SpeechSDK]RecoTask", "mRecognizer.started");

            byte[] audioData;
            while (!mCancelTranscription && (audioData = readNewAudioDataFromInputStream()) != null) {
                // An empty chunk comes from a zero-byte read; the loop simply reads again.
                if (audioData.length == 0) {
                    continue;
                }
                float rms = SpeechUtils.rms(audioData, 0, audioData.length);
                // Volume is reported for every non-empty chunk, including chunks that are then
                // discarded.
                mRecognizerParams.mSpeechClientListener.onVolume(SpeechUtils.getRmsdB(rms));
                if (!SpeechService.shouldDiscardAudioData()) {
                    mRecognizer.sendAudio(audioData);
                }
            }
        } catch (IOException ioex) {
            Dbg.e("[SpeechSDK]RecoTask", " Failed to read new audio data! " + ioex);
        } finally {

            // isClosing means stopListening() already closed the stream, so it is not closed a
            // second time.
            if (mInputStream != null && !isClosing) {
                try {
                    mInputStream.close();
                } catch (IOException ioex) {
                    Log.w("[SpeechSDK]RecoTask", "Failed to close stream", ioex);
                }
            }
            if (mCancelTranscription) {
                Dbg.d("[SpeechSDK]RecoTask", "mRecognizer.cancel()");
                mRecognizer.cancel();
            } else {
                Dbg.d("[SpeechSDK]RecoTask", "mRecognizer.stopAndWaitForResult()");
                mRecognizer.stopAndWaitForResult();
            }

            // Set last, so that a cancel() arriving after this point cancels the recognizer
            // itself.
            mDone = true;
        }
    }

    public void stopListening() {
        Dbg.d("[SpeechSDK]RecoTask", "stopListening()");
        try {
            // The flag is set before closing so that run()'s finally block skips its own close.
            isClosing = true;
            mInputStream.close();
        } catch (IOException e) {
            Dbg.d("[SpeechSDK]RecoTask", e.toString());
        }
    }

    public void cancel() {
        Dbg.d("[SpeechSDK]RecoTask", "cancel()");
        // If run() is still active, its finally block sees the flag and cancels. If it has already
        // finished, the check below does the cancel instead.
        interrupt();
        mCancelTranscription = true;
        if (mDone) {
            mRecognizer.cancel();
        }
    }

    public boolean done() {
        return mDone;
    }
}
