/*
 * Callback contract for connection events, with raw message bytes and a notification priority.
 */
package com.torsazo.be.connection.client;

public interface EventHandler {
    enum EventType {
        CONNECT_EVENT,
        DISCONNECT_EVENT,
        RECEIVE_EVENT,
    }

    void callback(EventType eventType, byte[] msg);

    int getNotifyPriority();
}
