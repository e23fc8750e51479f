/*
 * Offline answer that carries an integer voice command; fromOnline reports false for it, unlike
 * the base class.
 */
package com.torsazo.assistant.engine.answer;

public class OfflineAnswer extends Answer {

    private int mVoiceCommand;

    public int getVoiceCommand() {
        return mVoiceCommand;
    }

    @Override
    public boolean fromOnline() {
        return false;
    }
}
