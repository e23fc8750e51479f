/*
 * Receives OkHttp WebSocket events for a WsConnectionManager, sends frames, and runs an
 * application-level heartbeat. Handler notifications go through one static single-thread executor
 * shared by all instances, so handlers run in event order off the socket thread. After onOpen, a
 * periodic task sends the current token as text. onMessage releases the latch when that text
 * echoes back, and the task then increments the token, or closes the socket after a 5-second wait.
 * close drops the socket, clears the scheduler and queues a DISCONNECT_EVENT, which the manager
 * uses to reconnect.
 */
package com.torsazo.be.connection.client.websocket;

import com.torsazo.be.connection.client.EventHandler;
import com.torsazo.be.connection.client.PushLog;
import com.torsazo.be.connection.client.scheduler.IScheduler;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

public class ConnectionListener implements WebSocketListener {
  private static PushLog log = new PushLog(ConnectionListener.class.getSimpleName());
  private static final int HEARTBEAT_TIMEOUT_SECONDS = 5;
  private static ExecutorService notifyThread = Executors.newSingleThreadExecutor();

  private IScheduler scheduler;
  private WebSocket webSocket;
  /**
   * Volatile because it is written on a scheduler thread and compared on the socket reader thread.
   */
  private volatile int heartbeatToken;
  /**
   * A set, so adding the same handler twice has no extra effect; notify fixes the order.
   */
  private Set<EventHandler> handlers = new HashSet<>();
  /**
   * Replaced after each answered heartbeat and in close; volatile so onMessage counts down the
   * current latch.
   */
  private volatile CountDownLatch countDownLatch = new CountDownLatch(1);
  private WsConnectionManager connectionManager;

  ConnectionListener(IScheduler scheduler, WsConnectionManager connectionManager) {
    this.scheduler = scheduler;
    this.connectionManager = connectionManager;
  }

  void addEventHandler(EventHandler handler) {
    log.info("Add handler: " + handler);
    handlers.add(handler);
  }

  void removeEventHandler(EventHandler handler) {
    log.info("Remove handler: " + handler);
    handlers.remove(handler);
  }

  void sendBytes(byte[] message) {
    sendBytes(message, 0, message.length);
  }

  /**
   * Synchronized with sendString so heartbeat and data frames never overlap; does nothing when
   * there is no socket.
   */
  synchronized void sendBytes(byte[] message, int offset, int length) {
    if (null == webSocket || message == null) {
      return;
    }
    try {
      webSocket.sendMessage(
          RequestBody.create(WebSocket.BINARY, message, offset, length));
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }

  /**
   * Unlike sendBytes, send failures propagate so the heartbeat task can close the socket.
   */
  synchronized void sendString(String text) throws IOException {
    if (null == webSocket || text == null) {
      return;
    }
    webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, text));
  }

  // webSocket onOpen
  @Override
  public void onOpen(final WebSocket webSocket, Response response) {
    log.info(String.format("Got connect: %s", webSocket));
    this.webSocket = webSocket;
    // Tokens restart at 0 for each new connection.
    heartbeatToken = 0;
    notifyThread.submit(new Runnable() {
      @Override
      public void run() {
        // CONNECT is delivered before the heartbeat is scheduled on the same thread, so the
        // manager is already CONNECTED when the first heartbeat checks it.
        ConnectionListener.this.notify(EventHandler.EventType.CONNECT_EVENT, null);
        scheduleHeartbeat();
      }
    });
  }

  // webSocket onMessage
  @Override
  public void onMessage(final ResponseBody message) throws IOException {
    if (WebSocket.BINARY.equals(message.contentType())) {
      final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      int nRead;
      byte[] data = new byte[1024];
      // The frame is fully drained into a buffer on the socket thread before close, so the queued
      // notification gets a complete copy.
      while ((nRead = message.byteStream().read(data, 0, data.length)) != -1) {
        buffer.write(data, 0, nRead);
      }
      buffer.flush();
      notifyThread.submit(new Runnable() {
        @Override
        public void run() {
          try {
            ConnectionListener.this.notify(EventHandler.EventType.RECEIVE_EVENT, buffer.toByteArray());
          } catch (Exception e) {
            log.error(e.getMessage(), e);
          }
        }
      });
      message.close();
    } else {
      String text = message.string();
      log.info("Receive message: " + text);
      // Only an exact echo of the current token counts. For example, after sending "3", a reply of
      // "3" releases the waiting task; other text is just logged.
      if (text.equals(String.valueOf(heartbeatToken))) {
        countDownLatch.countDown();
      }
    }
  }

  @Override
  public void onPong(Buffer payload) {
  }

  void setScheduler(IScheduler scheduler) {
    this.scheduler = scheduler;
  }

  void close(String reason) {
    if (webSocket != null) {
      try {
        webSocket.close(1000, reason);
      } catch (IOException e) {
        log.error(e.getMessage(), e);
      } catch (IllegalStateException e) {
        log.error(e.getMessage(), e);
      }
    }
    webSocket = null;
    scheduler.clear();
    // Releases a heartbeat still waiting and installs a fresh latch for the next connection.
    if (countDownLatch != null && countDownLatch.getCount() > 0) {
      countDownLatch.countDown();
      countDownLatch = new CountDownLatch(1);
    }
    // Queued behind earlier notifications, so handlers see DISCONNECT after any pending events.
    notifyThread.submit(new Runnable() {
      @Override
      public void run() {
        ConnectionListener.this.notify(EventHandler.EventType.DISCONNECT_EVENT, null);
      }
    });
  }

  // Handlers with higher priority are notified first.
  private void notify(EventHandler.EventType type, byte[] data) {
    log.info("notify event " + type);
    List<EventHandler> list = new ArrayList<>(handlers);
    Collections.sort(list, new Comparator<EventHandler>() {
      @Override
      public int compare(EventHandler eventHandler, EventHandler anotherHandler) {
        // Sorts in descending priority; a handler with priority 5 is called before one with 1.
        return anotherHandler.getNotifyPriority() - eventHandler.getNotifyPriority();
      }
    });
    for (EventHandler h : list) {
      h.callback(type, data);
    }
  }

  private void scheduleHeartbeat() {
    // Clearing first ensures only one heartbeat task runs per connection.
    scheduler.clear();
    scheduler.schedule(new Runnable() {
      @Override
      public void run() {
        if (!connectionManager.isConnected()) {
          log.info("Not connected, do not send heartbeat.");
          return;
        }
        log.info("Send heartbeat: " + heartbeatToken);
        try {
          sendString(String.valueOf(heartbeatToken));
        } catch (IOException e) {
          log.info("Caught Exception when sending heartbeat, close the socket. " + e.getMessage());
          close("Fail to send heartbeat: " + heartbeatToken);
          return;
        } catch (IllegalStateException e) {
          log.info("Caught Exception when sending heartbeat, close the socket. " + e.getMessage());
          close("Fail to send heartbeat: " + heartbeatToken);
          return;
        }
        try {
          // Blocks a scheduler thread up to 5 seconds. With the default 270-second interval, "0"
          // is sent at once, an echo moves the token to 1, and the next send comes about 270
          // seconds after this run ends.
          if (!countDownLatch.await(HEARTBEAT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            log.info("Heartbeat timeout");
            close("Heartbeat timeout");
          } else {
            countDownLatch = new CountDownLatch(1);
            heartbeatToken++;
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }, 0, WsConnectionManager.heartbeatIntervalSeconds, TimeUnit.SECONDS);
  }

  // The connection attempt failed or the open connection broke
  @Override
  public void onFailure(IOException e, Response response) {
    try {
      log.info(String.format("Fail to connect %s", response));
      // A live connection goes through close, whose DISCONNECT_EVENT triggers a reconnect; a
      // failed attempt only resets the state so the pending reconnect task retries.
      if (connectionManager.isConnected()) {
        close("Connection broken");
      } else {
        connectionManager.changeTo(WsConnectionManager.State.DISCONNECTED);
      }
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  @Override
  public void onClose(int code, String reason) {
    log.info("onClose " + code + " " + reason);
  }


}
