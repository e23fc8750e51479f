package com.torsazo.assistant.ui.main.device.home.interfaces;

/**
 * Sends a voice query from a page (the music bar, the player, a web page's jsbridge) to a paired
 * device.
 */
public interface IMessageSend {
    void sendMessage(String deviceId, String query);
}
