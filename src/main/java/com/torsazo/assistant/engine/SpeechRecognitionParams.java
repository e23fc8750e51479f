/*
 * Optional model and domain for AssistantEngine.startSpeechRecognition, which also accepts null
 * instead.
 */
package com.torsazo.assistant.engine;

public class SpeechRecognitionParams {

    public String model;
    public String domain;

    @Override
    public String toString() {
        return "SpeechRecognitionParams[model=" + model + ", domain=" + domain + "]";
    }
}
