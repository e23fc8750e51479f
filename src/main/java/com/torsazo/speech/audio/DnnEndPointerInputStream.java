/*
 * Passes reads from a wrapped audio stream through unchanged and feeds each non-empty chunk read
 * to a DNN VoiceEventDetector. The detector's callbacks go to an inner listener that turns them
 * into EndPointerListener speech and silence events. setDnnConfigPath must be called before any
 * instance is built, since construction throws while the path is null. Detection starts in
 * construction and ends in close, and read and close lock on the instance so no frame reaches the
 * detector after EndProcessing.
 */
package com.torsazo.speech.audio;

import com.torsazo.be.speech.vad.jni.VoiceEventDetector;
import com.torsazo.be.speech.vad.jni.VoiceEventHandlerInterface;
import com.torsazo.speech.SpeechService;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.SpeechUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Input stream wrapper that feeds the read audio to a DNN voice event
 * detector to detect the begin and end of speech.
 */
public class DnnEndPointerInputStream extends AbstractInputStream {

  /**
   * Shared by all instances; the detector loads dnn_vad.config from this directory.
   */
  private volatile static String sPath;
  private VoiceEventDetector mDnnVoiceDetector;
  private VoiceDetectorEventListener mVoiceDetectorEventListener;
  private AbstractInputStream mInputStream;
  private EndPointerListener mListener;
  // Access from multiple threads
  private volatile boolean mIsWorking = false;

  public static void setDnnConfigPath(String dnnConfigPath) {
    sPath = dnnConfigPath;
  }

  public DnnEndPointerInputStream(AbstractInputStream inputStream,
                                  EndPointerListener listener, int speechThreshold, int silenceThreshold,
                                  int shortpauseThreshold) {
    construct(inputStream, listener);
    mDnnVoiceDetector.SetSpeechThreshold(speechThreshold);
    mDnnVoiceDetector.SetSilenceThreshold(silenceThreshold);
    mDnnVoiceDetector.SetShortPauseThreshold(shortpauseThreshold);
  }

  public DnnEndPointerInputStream(AbstractInputStream inputStream,
                                  EndPointerListener listener, int speechThreshold, int silenceThreshold) {
    this(inputStream, listener, speechThreshold, silenceThreshold, 300);
  }

  private void construct(AbstractInputStream inputStream,
                         EndPointerListener listener) {
    if (sPath == null) {
      throw new RuntimeException("No Dnn Vad configure found!");
    }

    mVoiceDetectorEventListener = new VoiceDetectorEventListener();
    mDnnVoiceDetector = new VoiceEventDetector(sPath + File.separatorChar
        + "dnn_vad.config");
    mDnnVoiceDetector.SetVoiceEventHandler(mVoiceDetectorEventListener);

    mInputStream = inputStream;
    mListener = listener;

    SpeechUtils.setNoiseLevel(ConfigUtils.getNoiseLevel());

    // Only construct reaches this check, so on a new instance the flag is still false and
    // processing always starts here; close clears it again.
    if (!mIsWorking) {
      mDnnVoiceDetector.StartProcessing();
      mIsWorking = true;
    }
  }

  @Override
  public int getSampleRate() {
    return mInputStream.getSampleRate();
  }

  @Override
  public int read() throws IOException {
    return mInputStream.read();
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    if (mDnnVoiceDetector == null) {
      throw new UnsupportedOperationException("No Dnn Vad found!");
    }

    int bytesRead = 0;
    // Fills the request across several source reads; a source read of 0 stops early and returns
    // what was collected, which can itself be 0.
    while (bytesRead < length) {
      int ret = mInputStream.read(buffer, offset + bytesRead, length
          - bytesRead);
      // Returns -1 at once, even when earlier passes of this loop already put bytes in the buffer.
      if (ret < 0) {
        return -1; // End of stream
      } else if (ret == 0) {
        break; // Return current read
      }

      bytesRead += ret;
    }

    // Copies just the bytes read, e.g. offset 100 and 320 bytes read gives buffer[100..420).
    byte[] data = Arrays.copyOfRange(buffer, offset, offset + bytesRead);
    if (data.length > 0) {
      synchronized (this) {
        // While SpeechService asks to discard or pause, frames skip the detector but are still
        // returned to the caller.
        if (mIsWorking && !SpeechService.shouldDiscardAudioData()
            && !SpeechService.shouldPauseVadData()) {
          mDnnVoiceDetector.ProcessSpeechFrameAsByte(data, data.length);
        }
      }
    }

    return bytesRead;
  }

  @Override
  public void close() throws IOException {
    mInputStream.close();
    // The flag keeps EndProcessing to a single call when close is repeated.
    synchronized (this) {
      if (mIsWorking) {
        mDnnVoiceDetector.EndProcessing();
        mIsWorking = false;
      }
    }
  }

  private class VoiceDetectorEventListener extends VoiceEventHandlerInterface {

    /**
     * Set on the first speech event and never cleared, so silence before it is reported as
     * begin-silence and silence after it as end-silence.
     */
    private volatile boolean mIsSpeechDetected = false;

    /**
     * Short pauses are not reported to the listener.
     */
    @Override
    public void OnShortpauseDetected(int value) {

    }

    @Override
    public void OnSilenceDetected(int value) {
      if (!mIsSpeechDetected) {
        mListener.onBeginSilenceDetected();
        Dbg.d("[SpeechSDK]DnnEndPointer", "Dnn onBeginSilenceDetected");
      } else {
        mListener.onEndSilenceDetected();
        Dbg.d("[SpeechSDK]DnnEndPointer", "Dnn onEndSilenceDetected");
      }
    }

    @Override
    public void OnSpeechDetected(int value) {
      // Only the first speech event reaches the listener.
      if (!mIsSpeechDetected) {
        mListener.onSpeechDetected();
        mIsSpeechDetected = true;
        Dbg.d("[SpeechSDK]DnnEndPointer", "Dnn OnSpeechDetected");
      }
    }
  }
}
