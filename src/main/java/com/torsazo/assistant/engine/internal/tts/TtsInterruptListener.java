package com.torsazo.assistant.engine.internal.tts;

/**
 * Declares no callbacks yet.
 */
public interface TtsInterruptListener {

}
