/*
 * Keeps at most one pooled WebSocket connection per server address and hands callers a ready
 * connection, either by reusing an active pooled one or by waiting for a new connection (or a
 * pinged idle one) to become active. getWebSocket resets a latch, the wanted address and the
 * result slot, then blocks for up to ten seconds. Meanwhile onStateChanged, driven by connection
 * state changes, stores the first connection to the wanted address that turns active, records it
 * in the map and releases the latch. Connections that turn active after the latch is released, and
 * are not the pooled entry, are disconnected.
 */
package com.torsazo.speech.network.websocket;

import com.torsazo.speech.online.recognizer.WebSocketEventListener;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.NetUtils;
import com.torsazo.speech.voicesession.VoiceSessionLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * WebSocket pool that reuses connections, so that one websocket handshake
 * can serve multiple voice search processes.
 * Singleton
 */
public class WebSocketPool implements WebSocketStateListener {
    private static final String TAG = "[SpeechSDK]WebSocketPool";
    /**
     * Created lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static WebSocketPool sInstance;
    // connections keyed by server address; socket callbacks and the idle timer change it on their
    // own threads while getWebSocket holds mLock, so the map is synchronized on its own
    private Map<String, WebSocketConnection> mWebSocketConnectionMap =
            Collections.synchronizedMap(new HashMap<String, WebSocketConnection>());
    /**
     * Serializes getWebSocket callers, so only one request at a time owns the latch, wanted
     * address and result slot.
     */
    private final Object mLock = new Object();
    /**
     * Single scheduler thread shared by every connection this pool creates.
     */
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Count 1 means a request is still waiting for a connection; count 0 means it has been
     * answered or given up, which onStateChanged uses to treat later activations as unused.
     */
    private volatile CountDownLatch mLatch;
    private volatile String mWantedServerAddress;
    private volatile WebSocketConnection mCurrentActiveWebSocketConnection;

    //for log
    private long mTime;

    public static synchronized WebSocketPool getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        sInstance = new WebSocketPool();
        return sInstance;
    }

    public WebSocketConnection getWebSocket(String serverAddress, WebSocketEventListener eventListener)
            throws InterruptedException {
        synchronized (mLock) {
            mTime = System.currentTimeMillis();
            mLatch = new CountDownLatch(1);
            mCurrentActiveWebSocketConnection = null;
            mWantedServerAddress = serverAddress;
            WebSocketConnection connection = mWebSocketConnectionMap.get(serverAddress);
            // Pooled connections are only reused while persistent connections are enabled;
            // otherwise a new connection is always opened below.
            if (NetUtils.isPersistentConnectionActive() && connection != null) {
                if (connection.isActive()) {
                    mTime = System.currentTimeMillis() - mTime;
                    Dbg.i(TAG, "Getting socket takes " + mTime + " millseconds");
                    connection.setWebSocketEventListener(eventListener);
                    // Released here so that a later activation callback sees count 0 and does not
                    // overwrite the result.
                    mLatch.countDown();
                    Dbg.i(TAG, "Using wsc from: "
                            + WebSocketConnection.ConnectionState.ACTIVE + " " +
                            connection.getId());
                    logConnectionType(1);
                    return connection;
                } else if (connection.isIdle()) {
                    Dbg.i(TAG, "Send ping: " + connection.getId());

                    // only ping when the connection still points to the wanted address
                    if (connection.getUrl().equals(serverAddress)) {
                        connection.ping();
                    }
                } else if (connection.isDisconnected() || connection.isDisconnecting()) {
                    // Clears the stale entry so onStateChanged logs the next activation as a fresh
                    // connection.
                    mWebSocketConnectionMap.put(serverAddress, null);
                }
            }
            // Reached whenever no active pooled connection was returned, including after pinging
            // an idle one, so the ping and the new connection race and the first to become active
            // wins.
            createWebSocketConnection(serverAddress);
            // Returns after ten seconds even without a callback, leaving the result null for the
            // caller.
            mLatch.await(10, TimeUnit.SECONDS);
            if (mCurrentActiveWebSocketConnection != null) {
                mCurrentActiveWebSocketConnection.setWebSocketEventListener(eventListener);
            }
            return mCurrentActiveWebSocketConnection;
        }
    }

    protected void createWebSocketConnection(String serverAddress) {
        WebSocketConnection webSocketConnectionLocal = new WebSocketConnection(mExecutorService, NetUtils.IDLE_PERIOD);
        webSocketConnectionLocal.connect(serverAddress, this);
    }

    /**
     * Synchronized on the pool itself, not on mLock, which getWebSocket holds while it waits for
     * this callback.
     */
    @Override
    public synchronized void onStateChanged(WebSocketConnection webSocketConnection, WebSocketConnection.ConnectionState oldState, WebSocketConnection.ConnectionState newState) {
        Dbg.i(TAG, "State changed " + webSocketConnection.getId() + " from "+ oldState +" to " + newState);
        if (newState == WebSocketConnection.ConnectionState.DISCONNECTED || newState == WebSocketConnection.ConnectionState.DISCONNECTING) {
            // Clears the entry only if it still holds this connection, so an old socket going down
            // does not erase its replacement.
            if (webSocketConnection.equals(mWebSocketConnectionMap.get(webSocketConnection.getUrl()))) {
                mWebSocketConnectionMap.put(webSocketConnection.getUrl(), null);
            }
        } else if ((oldState == WebSocketConnection.ConnectionState.CONNECTING && newState == WebSocketConnection.ConnectionState.ACTIVE)
                || (oldState == WebSocketConnection.ConnectionState.PINGING && newState == WebSocketConnection.ConnectionState.ACTIVE)) {
            // Only the first activation while a request is pending is used; an activation for
            // another address leaves the latch waiting.
            if (mLatch.getCount() == 1) {
                if (webSocketConnection.getUrl().equals(mWantedServerAddress)) {
                    Dbg.i(TAG, "Using wsc from: " + oldState + " " + webSocketConnection.getId());
                    mCurrentActiveWebSocketConnection = webSocketConnection;
                    // Read before the put below so the log type can tell cases apart: a new
                    // connection with no pooled entry logs 0, a new one replacing a pooled entry
                    // logs 3, and a pinged idle one logs 2.
                    WebSocketConnection webSocketConnection1 = mWebSocketConnectionMap.get(webSocketConnection.getUrl());
                    mTime = System.currentTimeMillis() - mTime;
                    Dbg.i(TAG, "Getting socket takes " + mTime + " millseconds");
                    if (oldState == WebSocketConnection.ConnectionState.CONNECTING) {
                        if (webSocketConnection1 == null) {
                            logConnectionType(0);
                        } else {
                            logConnectionType(3);
                        }
                    } else {
                        logConnectionType(2);
                    }
                    mWebSocketConnectionMap.put(webSocketConnection.getUrl(), webSocketConnection);
                    mLatch.countDown();
                }
            } else {
                // The request was already answered or timed out, so this activation is kept only
                // if it is the pooled entry, which is the case when a ping loses the race.
                if (!webSocketConnection.equals(mWebSocketConnectionMap.get(webSocketConnection.getUrl()))) {
                    webSocketConnection.disconnect();
                    Dbg.i(TAG, "Release unused WebsocketConnection: " + webSocketConnection.getId());
                }
            }
        }
    }

    private void logConnectionType(int type) {
        // Logs nothing when there is no logger or no current session being built.
        if (VoiceSessionLogger.getInstance() != null && VoiceSessionLogger.getInstance().getCurrentSessionBuilder() != null) {
            VoiceSessionLogger.getInstance().getCurrentSessionBuilder().setConnectionType(type);
        }
    }
}
