/*
 * Contract for a hotword detector that starts with a callback, optionally reading a supplied audio
 * stream, and stops on request.
 */
package com.torsazo.speech.hotword;

import com.torsazo.speech.audio.AbstractInputStream;
import com.torsazo.speech.audio.InputStreamProvider;

public interface HotwordDetector extends InputStreamProvider {

    void start(HotwordCallback callback);

    /**
     * A null stream makes TorsazoHotwordDetector open its own microphone stream.
     */
    void start(AbstractInputStream compressionInputStream,
               HotwordCallback callback);

    void blockingStop();
}
