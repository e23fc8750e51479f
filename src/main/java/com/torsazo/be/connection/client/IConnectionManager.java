/*
 * Transport contract PushClient drives: start and stop the link, register event handlers, send raw
 * bytes, and say whether frames are protobuf or JSON.
 */
package com.torsazo.be.connection.client;

import com.torsazo.be.connection.client.scheduler.IScheduler;

public interface IConnectionManager {
    void start();

    void stop();

    void setScheduler(IScheduler scheduler);

    void setHeartbeatInterval(int heartbeatInterval);

    void addEventHandler(EventHandler h);

    void removeEventHandler(EventHandler h);

    boolean isConnected();

    void sendData(byte[] data);

    void setUrl(String url);

    /**
     * 是否使用protobuf协议
     */
    boolean useProtobuf();
}
