package com.torsazo.assistant.ui.main.device.home.interfaces;

/**
 * Sends a voice query to a speaker, as if it had been spoken to it (the web pages' "play on
 * device" links and the music bar use it).
 */
public interface IMessageSend {
    void sendMessage(String deviceId, String query);
}
