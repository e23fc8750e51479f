/*
 * Connects to an MQTT broker over TLS with the Paho client, keeps the connection up with a
 * blocking retry loop, and passes incoming payloads and connection changes to registered handlers.
 * The constructor writes the bundled key store to disk and sets the JVM trust-store properties, so
 * this runs before start opens the SSL connection. start creates the client, registers this object
 * as its callback, then blocks in reconnect until connected. connectionLost re-enters the same
 * loop. The broker URL and heartbeat interval are static, so setters change them for every
 * instance.
 */
package com.torsazo.be.connection.client.mqtt;

import com.torsazo.be.connection.client.EventHandler;
import com.torsazo.be.connection.client.IConnectionManager;
import com.torsazo.be.connection.client.PushLog;
import com.torsazo.be.connection.client.scheduler.IScheduler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttConnectionManager implements IConnectionManager, MqttCallback {
  private static PushLog log = new PushLog(MqttConnectionManager.class.getSimpleName());

  /**
   * Backoff bounds: after each failed attempt the wait doubles 1, 2, 4 … 256 seconds, then is
   * capped at 300 and stays there.
   */
  private static final int RECONNECT_INTERVAL_INIT_SECONDS = 1;
  private static final int RECONNECT_INTERVAL_MAX_SECONDS = 300;
  private static String BROKER = "ssl://iot-connection.example:8325";
  private static final String USER = "example_user";
  private static final String PASSWORD = "YOUR_MQTT_PASSWORD";
  private static final String CERT_PATH = "cert_client";

  /**
   * Read by connect as the keep-alive interval, so a change takes effect on the next connect
   * attempt of any instance.
   */
  private static int heartbeatIntervalSeconds = 270;

  private String clientId;
  private MqttClient client;
  /**
   * Current backoff in seconds; connect resets it to the initial value only after a successful
   * connect.
   */
  private int waitTime = RECONNECT_INTERVAL_INIT_SECONDS;
  /**
   * A list, so adding the same handler twice makes it notified twice; remove drops one occurrence.
   */
  private List<EventHandler> handlers = new ArrayList<>();

  public MqttConnectionManager(String clientId) {
    this.clientId = clientId;
    // Runs in the constructor so the trust-store properties are in place before start makes the
    // first SSL connection.
    saveKeyStore(CERT_PATH);
  }

  // Copies the bundled key store to disk and registers it as the JVM trust store.
  private void saveKeyStore(String certPath) {
    FileOutputStream outputStream;
    InputStream inputStream;
    try {
      outputStream = new FileOutputStream(certPath);
      inputStream = MqttConnectionManager.class.getResourceAsStream("/torsazo_client.jks");
      IOUtils.copy(inputStream, outputStream);
      Properties properties = System.getProperties();
      properties.put("javax.net.ssl.trustStore", certPath);
      properties.put("javax.net.ssl.trustStorePassword", "YOUR_TRUSTSTORE_PASSWORD");
      // These are JVM-wide system properties, so they also apply to any other SSL connection
      // relying on the default trust store.
      System.setProperties(properties);
      inputStream.close();
      outputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void start() {
    try {
      // The client is bound to BROKER's value at this moment, so setUrl must be called before
      // start to have effect.
      client = new MqttClient(BROKER, clientId);
      client.setCallback(this);
    } catch (Exception e) {
      log.error(e.toString(), e);
    }
    // Blocks the calling thread; start does not return until a connection succeeds.
    reconnect();
  }

  @Override
  public void stop() {
    try {
      // disconnect is only attempted on a live connection, while close always releases the client.
      if (client.isConnected()) {
        client.disconnect();
      }
      client.close();
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  @Override
  public void addEventHandler(EventHandler handler) {
    handlers.add(handler);
  }

  @Override
  public void setUrl(String url) {
    BROKER = url;
  }

  @Override
  public void setScheduler(IScheduler scheduler) {

  }

  @Override
  public void removeEventHandler(EventHandler handler) {
    handlers.remove(handler);
  }

  @Override
  public boolean isConnected() {
    return client.isConnected();
  }

  @Override
  public void setHeartbeatInterval(int heartbeatIntervalSeconds) {
    MqttConnectionManager.heartbeatIntervalSeconds = heartbeatIntervalSeconds;
  }

  @Override
  public boolean useProtobuf() {
    return false;
  }

  @Override
  public void sendData(byte[] data) {
    try {
      // While disconnected the data is dropped without queueing.
      if (client.isConnected()) {
        log.info("send data:" + new String(data));
        client.publish("torsazo-iot", new MqttMessage(data));
      }
    } catch (MqttException e) {
      log.error(e.getMessage(), e);
    }
  }

  private void connect() {
    try {
      MqttConnectOptions connOpts = new MqttConnectOptions();
      // Clean session off makes the broker keep this clientId's session state across reconnects.
      connOpts.setCleanSession(false);
      connOpts.setConnectionTimeout(10);
      connOpts.setKeepAliveInterval(heartbeatIntervalSeconds);
      connOpts.setUserName(USER);
      connOpts.setPassword(PASSWORD.toCharArray());
      log.info(String.format("Connecting to : %s", BROKER));
      client.connect(connOpts);
      waitTime = RECONNECT_INTERVAL_INIT_SECONDS;
      notifyConnectionState(true);
      log.info("Connected");
    } catch (Exception e) {
      // Failures are only logged; the reconnect loop decides whether to retry by checking
      // isConnected.
      log.error(e.getMessage(), e);
    }
  }

  // Blocks until connected, doubling the wait between attempts up to the maximum.
  private void reconnect() {
    while (true) {
      log.info(String.format("Reconnect after %d seconds...", waitTime));
      try {
        Thread.sleep(waitTime * 1000);
      } catch (InterruptedException e) {
        // An interrupt is swallowed and the loop carries on.
        e.printStackTrace();
      }
      if (isConnected()) {
        log.info("IsConnected.");
        return;
      }
      connect();
      waitTime = Math.min(waitTime * 2, RECONNECT_INTERVAL_MAX_SECONDS);
    }
  }

  @Override
  public void connectionLost(Throwable throwable) {
    log.warn("Connection lost");
    notifyConnectionState(false);
    // Runs on the Paho callback thread and blocks it until a new connection is made.
    reconnect();
  }

  @Override
  public void messageArrived(String s, MqttMessage mqttMessage) {
    // The topic is ignored; every handler receives the raw payload as a RECEIVE_EVENT.
    for (EventHandler h : handlers) {
      h.callback(EventHandler.EventType.RECEIVE_EVENT, mqttMessage.getPayload());
    }
  }

  private void notifyConnectionState(boolean isConnected) {
    for (EventHandler h : handlers) {
      h.callback(isConnected
          ? EventHandler.EventType.CONNECT_EVENT
          : EventHandler.EventType.DISCONNECT_EVENT, null);
    }
  }

  @Override
  public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

  }
}
