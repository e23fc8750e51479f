package com.torsazo.assistant.engine.answer;

/**
 * Base answer whose defaults describe an online reply with no speech, no follow-up recognition and
 * no TTS interruption; subclasses override only what differs.
 */
public abstract class Answer {

    public boolean canTtsInterrupt() {
        return false;
    }

    // Should I continue speech recognition after speaking the answer by TTS?
    public boolean autoSpeechRecognition() {
        return false;
    }

    public boolean fromOnline() {
        return true;
    }

    // Text to speech
    public String getTtsContent() {
        return null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
