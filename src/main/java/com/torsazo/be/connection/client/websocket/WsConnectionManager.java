/*
 * Manages one WebSocket push connection through OkHttp, tracking DISCONNECTED, CONNECTING and
 * CONNECTED, and reconnecting with exponential backoff. It registers itself as a priority-1
 * handler on its ConnectionListener, so CONNECT and DISCONNECT events update its state. start
 * schedules the first attempt, and each reconnect task reschedules itself while not connected. The
 * URL and heartbeat interval are static and shared by all instances.
 */
package com.torsazo.be.connection.client.websocket;

import com.torsazo.be.connection.client.EventHandler;
import com.torsazo.be.connection.client.IConnectionManager;
import com.torsazo.be.connection.client.PushLog;
import com.torsazo.be.connection.client.scheduler.DefaultScheduler;
import com.torsazo.be.connection.client.scheduler.IScheduler;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ws.WebSocketCall;

import java.util.concurrent.TimeUnit;

public class WsConnectionManager implements EventHandler, IConnectionManager {
  private static PushLog log = new PushLog(WsConnectionManager.class.getSimpleName());
  private static String URL = "ws://push-proxy.example/push";
  private static final int RECONNECT_INTERVAL_INIT_SECONDS = 1;
  private static final int RECONNECT_INTERVAL_MAX_SECONDS = 300;

  /**
   * Package-private so ConnectionListener can read it when scheduling heartbeats.
   */
  static int heartbeatIntervalSeconds = 270;
  private IScheduler scheduler;

  private ConnectionListener listener;
  private OkHttpClient client;
  private WebSocketCall call;
  /**
   * Volatile because the notify thread and scheduler threads both write it.
   */
  private volatile int waitTime = RECONNECT_INTERVAL_INIT_SECONDS;
  private State state = State.DISCONNECTED;
  /**
   * Decides whether a DISCONNECT_EVENT schedules a reconnect.
   */
  private boolean isStarted = false;

  enum State {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
  }

  public WsConnectionManager() {
    this.scheduler = new DefaultScheduler();
    // The listener shares this scheduler, so clear cancels both reconnect tasks and the heartbeat.
    listener = new ConnectionListener(scheduler, this);
  }

  public WsConnectionManager(IScheduler scheduler) {
    this.scheduler = scheduler;
    this.listener = new ConnectionListener(scheduler, this);
  }

  public void start() {
    if (isStarted) {
      return;
    }
    if (client == null) {
      client = new OkHttpClient();
      // One request at a time keeps connect attempts from running in parallel.
      client.getDispatcher().setMaxRequests(1);
      client.setConnectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
      // Zero disables read and write timeouts so an idle long-lived socket is not cut; liveness is
      // checked by the heartbeat instead.
      client.setReadTimeout(0, TimeUnit.MILLISECONDS);
      client.setWriteTimeout(0, TimeUnit.MILLISECONDS);
      // Retries are left to the backoff in reconnect.
      client.setRetryOnConnectionFailure(false);
    }
    listener.addEventHandler(this);
    isStarted = true;
    waitTime = RECONNECT_INTERVAL_INIT_SECONDS;
    // The first attempt runs after the initial 1-second wait.
    reconnect();
  }

  public void stop() {
    if (state == State.CONNECTING) {
      if (call != null) {
        call.cancel();
        call = null;
      }
      scheduler.clear();
    } else if (state != State.DISCONNECTED) {
      listener.close("Client stop");
      changeTo(State.DISCONNECTED);
    } else {
      scheduler.clear();
    }
    listener.removeEventHandler(this);
    isStarted = false;
  }

  public void addEventHandler(EventHandler eventHandler) {
    listener.addEventHandler(eventHandler);
  }

  public void setUrl(String url) {
    URL = url;
  }

  public void setScheduler(IScheduler scheduler) {
    // The old scheduler is cleared first so its tasks stop; the listener uses the new one from the
    // next heartbeat on.
    this.scheduler.clear();
    this.scheduler = scheduler;
    listener.setScheduler(scheduler);
  }

  @Override
  public void removeEventHandler(EventHandler h) {
    listener.removeEventHandler(h);
  }

  @Override
  public boolean isConnected() {
    // CONNECTING counts as not connected.
    return state == State.CONNECTED;
  }

  @Override
  public void setHeartbeatInterval(int heartbeatIntervalSeconds) {
    WsConnectionManager.heartbeatIntervalSeconds = heartbeatIntervalSeconds;
  }

  @Override
  public void sendData(byte[] data) {
    if (!isConnected()) {
      log.error("socket is not open, can not send " + data.length + "bytes");
      return;
    }
    listener.sendBytes(data);
  }

  private void connect() {
    try {
      Request request = new Request.Builder().url(URL).build();
      call = WebSocketCall.create(client, request);
      // Asynchronous: the outcome arrives later through the listener's onOpen or onFailure.
      call.enqueue(listener);
      log.info(String.format("Connecting to url %s...", URL));
      changeTo(State.CONNECTING);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  // Schedules a connect attempt after waitTime seconds, doubling the wait up to the maximum.
  private void reconnect() {
    scheduler.schedule(new Runnable() {
      @Override
      public void run() {
        log.info("Start reconnect task...");
        // Same monitor as changeTo, so the state checks below are not interleaved with a state
        // change.
        synchronized (WsConnectionManager.this) {
          log.info("connect state: " + state);
          if (state == State.CONNECTED) {
            return;
          }
          if (state == State.DISCONNECTED) {
            connect();
          }
          if (state != State.CONNECTED) {
            // The next task is scheduled with the current waitTime before it doubles. From start
            // the delays run 1, 1, 2, 4 seconds and so on. A task that finds the state still
            // CONNECTING only reschedules.
            reconnect();
          }
          waitTime = Math.min(waitTime * 2, RECONNECT_INTERVAL_MAX_SECONDS);
          log.info(String.format("Try connect after %d seconds...", waitTime));
        }
      }
    }, waitTime, TimeUnit.SECONDS);
  }

  @Override
  public void callback(EventType type, byte[] data) {
    switch (type) {
      case CONNECT_EVENT:
        // A successful connection resets the backoff for the next outage.
        waitTime = RECONNECT_INTERVAL_INIT_SECONDS;
        changeTo(State.CONNECTED);
        break;
      case DISCONNECT_EVENT:
        changeTo(State.DISCONNECTED);
        // Only a started manager reconnects; after stop the event just records the state.
        if (isStarted) {
          // socket closed without client calling close.
          // or is in connecting step.
          log.info("Schedule reconnect task...");
          reconnect();
        } else {
          log.info("ConnectionManager is stopped, not reconnect");
        }
        break;
      default:
        break;
    }
  }

  void changeTo(State state) {
    synchronized (this) {
      this.state = state;
    }
  }

  @Override
  public int getNotifyPriority() {
    return 1;
  }

  @Override
  public boolean useProtobuf() {
    return true;
  }


}
