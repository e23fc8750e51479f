/*
 * Creates the two pieces an offline recognizer needs: a native recognizer wrapper bound to a
 * callback and a named model, and a result processor.
 */
package com.torsazo.speech.offline;

import com.torsazo.speech.offline.recognizer.TorsazoOfflineAsrResultProcessor;
import com.torsazo.speech.offline.recognizer.SpeechRecognizerJniWrapper;

public interface OfflineModuleFactory {
    public SpeechRecognizerJniWrapper createSpeechRecognizerJniWrapper(
            SpeechRecognizerJniWrapper.Callback c, String name);

    public TorsazoOfflineAsrResultProcessor createTorsazoOfflineAsrResultProcessor();
}
