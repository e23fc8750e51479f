/*
 * Recognized text delivered to DialogListener.onSpeechRecognition, along with the partial flag
 * supplied by whoever constructs it. toString prints all three fields.
 */
package com.torsazo.assistant.engine;

public class SpeechRecognitionResult {
    public String content;
    public boolean partial;
    /**
     * Not a constructor argument; it stays false unless assigned after construction.
     */
    public boolean fromOfflineEngine = false;

    public SpeechRecognitionResult(String content, boolean partial) {
        this.content = content;
        this.partial = partial;
    }

    @Override
    public String toString() {
        return "SpeechRecognitionResult[content=" + content + ", partial=" + partial
                + ", fromOffline=" + fromOfflineEngine + "]";
    }
}
