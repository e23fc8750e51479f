package com.torsazo.speech.offline;

import com.torsazo.speech.offline.recognizer.TorsazoOfflineAsrResultProcessor;
import com.torsazo.speech.offline.recognizer.OfflineModelManager;
import com.torsazo.speech.offline.recognizer.SpeechRecognizerJniWrapper;

/**
 * The module factory for generating real offline module components.
 */
public class RealOfflineModuleFactory implements OfflineModuleFactory {
    // Create the native wrapper, or null if the model is not available.
    @Override
    public SpeechRecognizerJniWrapper createSpeechRecognizerJniWrapper(
            SpeechRecognizerJniWrapper.Callback c, String name) {
        if (OfflineModelManager.getInstance()
                .containModel(name)) {
            // Both lookups go through the shared model manager singleton, keyed by the same name.
            return new SpeechRecognizerJniWrapper(c, OfflineModelManager
                    .getInstance().getModel(name));
        }
        return null;
    }

    @Override
    public TorsazoOfflineAsrResultProcessor createTorsazoOfflineAsrResultProcessor() {
        // A fresh processor per call, so each recognizer builds its own action code map.
        return new TorsazoOfflineAsrResultProcessor();
    }
}
