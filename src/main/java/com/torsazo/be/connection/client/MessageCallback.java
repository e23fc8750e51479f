/*
 * Receives delivered payloads with their uuid and app key, plus connection changes.
 */
package com.torsazo.be.connection.client;

public interface MessageCallback {
   void onReceive(String uuid, String appkey, byte[] msg);
   void onConnectStateChange(boolean connected);
}
