/*
 * Callback through which a connection reports each actual state change, with the old and new
 * states.
 */
package com.torsazo.speech.network.websocket;

/**
 * WebSocketStateListener listens to the state changes of a
 * {@link WebSocketConnection}.
 */
interface WebSocketStateListener {
    void onStateChanged(WebSocketConnection webSocketConnection, WebSocketConnection.ConnectionState oldState, WebSocketConnection.ConnectionState newState);
}
