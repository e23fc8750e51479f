/*
 * Maps a RecognizerType to a concrete AbstractRecognizer and passes the same RecognizerParams to
 * whichever constructor is chosen. Callers receive null for any type that has no branch.
 */
package com.torsazo.speech.online.recognizer;

import android.util.Log;

import com.torsazo.speech.RecognizerParams;

/**
 * Create different {@link AbstractRecognizer} for various scenarios.
 */
public class OnlineRecognizerFactory {
  private static final String TAG = "[SpeechSDK]" + OnlineRecognizerFactory.class.getSimpleName();

  public enum RecognizerType {
    ASR,
    VOICE_INPUT,
    SEMANTIC,
    ONEBOX,
    RECORDING_ONLY
  }

  public static AbstractRecognizer getRecognizer(RecognizerType type,
                                                 RecognizerParams params) {
    AbstractRecognizer recognizer = null;
    // RECORDING_ONLY has no case, so it falls to default, is logged as an error and the method
    // returns null; callers must check the result.
    switch (type) {
      case ASR:
        recognizer = new TorsazoAsrRecognizer(params);
        break;
      case VOICE_INPUT:
        recognizer = new TorsazoDictationAsrRecognizer(params);
        break;
      case SEMANTIC:
        recognizer = new TorsazoSemanticRecognizer(params);
        break;
      case ONEBOX:
        recognizer = new TorsazoOneboxRecognizer(params);
        break;
      default:
        Log.e(TAG, "Unsupported recognizer type " + type + "is requested");
        break;
    }

    return recognizer;
  }
}
