/*
 * Callback contract for websocket traffic: text frames, binary frames as okio Buffers, and integer
 * error codes.
 */
package com.torsazo.speech.online.recognizer;

import java.io.IOException;

import okio.Buffer;

public interface WebSocketEventListener {
  void onText(String message) throws IOException;

  void onBinary(Buffer payload) throws IOException;

  void onError(int errorCode);
}
