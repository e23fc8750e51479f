/*
 * Callbacks registered through AssistantEngine.addHotwordListener for hotword detections and
 * errors.
 */
package com.torsazo.assistant.engine;

public interface HotwordListener {

    String listenerId();

    void onDetected(HotwordInfo hotwordInfo);

    void onError(AssistantError error);
}
