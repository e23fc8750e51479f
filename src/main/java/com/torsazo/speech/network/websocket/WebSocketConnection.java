/*
 * Wraps one OkHttp WebSocket to a single URL and tracks it through a small state machine whose
 * every transition is reported to a WebSocketStateListener. connect starts an asynchronous
 * handshake, and RealWebSocketListener receives the socket's callbacks and holds the open socket
 * for sending. Each send, message or pong marks the connection ACTIVE and restarts a repeating
 * idle check on the shared scheduler. After one quiet period the check moves the connection to
 * IDLE and, if keepalive is enabled, pings it. All state is guarded by mLock, and every state
 * change goes through changeStateTo.
 */
package com.torsazo.speech.network.websocket;

import android.util.Log;

import com.torsazo.speech.network.dns.DnsCacheManager;
import com.torsazo.speech.online.recognizer.WebSocketEventListener;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.NetUtils;
import com.torsazo.speech.util.SpeechUtils;
import com.squareup.okhttp.Dns;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.squareup.okhttp.ws.WebSocketListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

/**
 * WebSocketConnection is a class wraps all the interaction with WebSocket Server.
 */
public class WebSocketConnection {
    /**
     * Throttle for scheduleAutoPing: a reschedule within 1000 ms of the previous one is skipped.
     */
    private static int RESCHEDULE_MIN_INTERVAL = 1 * 1000;
    private static final String TAG = "[SpeechSDK]WebSocketConnection";
    private ScheduledExecutorService mScheduledExecutorService;
    private WebSocketCall mWebSocketCall;
    private WebSocketEventListener mWebSocketEventListener = null;
    private WebSocketStateListener mWebSocketStateListener = null;
    /**
     * Written only in changeStateTo under mLock; volatile so that unlocked reads such as log
     * messages see the latest value.
     */
    private volatile ConnectionState mState = ConnectionState.DISCONNECTED;
    /**
     * A single listener instance serves both as the OkHttp callback and as the holder of the open
     * socket used by all sends.
     */
    RealWebSocketListener mWebSocketListener = new RealWebSocketListener();
    private final Object mLock = new Object();
    private int mEncodeQuality;
    /**
     * Stays 0 until the first idle check is scheduled in onOpen. changeStateTo also reads it, to
     * tell a connection that never opened from one that did.
     */
    private long mLastScheduleTime = 0;
    private long mIdlePeriodInMills;
    /**
     * Wall-clock creation time. It serves as the identity for equals, hashCode and log lines.
     */
    public long mId = System.currentTimeMillis();
    private String mUrl;
    private ScheduledFuture<?> mScheduledFuture;

    enum ConnectionState {
        DISCONNECTED, DISCONNECTING, IDLE, ACTIVE, CONNECTING, PINGING, OTHER
    }

    WebSocketConnection(ScheduledExecutorService scheduledExecutorService, long idlePeriodInMills) {
        mScheduledExecutorService = scheduledExecutorService;
        mIdlePeriodInMills = idlePeriodInMills;
    }

    public void setWebSocketEventListener(
            WebSocketEventListener eventListener) {
        synchronized (mLock) {
            mWebSocketEventListener = eventListener;
        }
    }

    /**
     * The listener must be set here before any state change, because onStateChanged calls it
     * directly. Only a DISCONNECTED connection moves to CONNECTING, and the handshake result
     * arrives later through mWebSocketListener.
     */
    public void connect(String url, WebSocketStateListener websocketStateListener) {
        synchronized (mLock) {
            Dbg.i(TAG, "[START] " + url);
            mUrl = url;
            mWebSocketStateListener = websocketStateListener;
            if (mState == ConnectionState.DISCONNECTED) {
                changeStateTo(ConnectionState.CONNECTING);
            }

            OkHttpClient client = new OkHttpClient();
            // Host resolution goes through the shared twelve-hour DNS cache instead of OkHttp's
            // default lookup.
            client.setDns(new Dns() {
                @Override
                public List<InetAddress> lookup(String host) throws UnknownHostException {
                    return DnsCacheManager.getInstance().lookup(host);
                }
            });
            Request request = new Request.Builder().url(url).build();
            client.setConnectTimeout(NetUtils.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
            client.setReadTimeout(NetUtils.READ_TIMEOUT, TimeUnit.MILLISECONDS);
            mWebSocketCall = WebSocketCall.create(client, request);
            mWebSocketCall.enqueue(mWebSocketListener);
        }
    }

    /**
     * A handshake still in progress is cancelled and marked DISCONNECTED at once. An open socket
     * gets a close frame and stays DISCONNECTING until onClose reports the peer's reply.
     */
    public void disconnect() {
        synchronized (mLock) {
            if (mState == ConnectionState.CONNECTING) {
                mWebSocketCall.cancel();
                Dbg.i(TAG, "WebSocketConnection: " + getId() + " cancel");
                changeStateTo(ConnectionState.DISCONNECTED);
            } else if(mState == ConnectionState.DISCONNECTED || mState == ConnectionState.DISCONNECTING){
                Dbg.w(TAG, "Socket" + getId() + " already closed!");
            } else {
                mWebSocketListener.close();
                changeStateTo(ConnectionState.DISCONNECTING);
                Dbg.i(TAG, "WebSocketConnection: " + getId() + " closing");
            }
        }
    }

    /**
     * The connection stays PINGING until onPong sets it back to ACTIVE. The pool treats the
     * PINGING to ACTIVE transition as proof that an idle socket is still usable.
     */
    void ping() {
        synchronized (mLock) {
            mWebSocketListener.ping();
            changeStateTo(ConnectionState.PINGING);
        }
    }

    /**
     * Takes mLock itself. The lock is reentrant, so this also works from code that already holds
     * it.
     */
    private void onError(int error) {
        Dbg.e(TAG, "on errorCode: " + error + " " + getId());
        synchronized (mLock) {
            if (mWebSocketEventListener != null) {
                mWebSocketEventListener.onError(error);
            }
        }
    }

    /**
     * Only ACTIVE accepts data. An IDLE or PINGING connection rejects it with error 1 until
     * traffic or a pong makes it ACTIVE again. The copy means later changes to the caller's array
     * do not affect what is written or sent.
     */
    public void sendBinary(byte[] data) {
        synchronized (mLock) {
            if (Log.isLoggable("SpeechSDK", Log.VERBOSE)) {
                Dbg.v(TAG, "SendAudio " + data.length + this);
            }
            if (mState != ConnectionState.ACTIVE) {
                Dbg.e(TAG, "Cannot send data while state is " + mState);
                onError(1);
                return;
            }
            data = Arrays.copyOf(data, data.length);
            SpeechUtils.writeToFile(data, "webSocket", true, mEncodeQuality, false);
            mWebSocketListener.sendBytes(data);
            scheduleAutoPing();
        }
    }

    /**
     * Same state rule as sendBinary: anything but ACTIVE reports error 1 and drops the text.
     */
    public void sendText(String text) {
        synchronized (mLock) {
            if (Log.isLoggable("SpeechSDK", Log.VERBOSE)) {
                Dbg.i(TAG, "sendText " + text.length() + this);
            }
            if (mState != ConnectionState.ACTIVE) {
                Dbg.e(TAG, "Cannot send text while state is " + mState);
                onError(1);
                return;
            }
            mWebSocketListener.sendText(text);
            scheduleAutoPing();
        }
    }

    private void onStateChanged(ConnectionState oldState, ConnectionState newState) {
        mWebSocketStateListener.onStateChanged(this, oldState, newState);
    }

    /**
     * Called with mLock held. A call within one second of the previous reschedule returns early,
     * so the idle timer keeps its earlier start. For example, with traffic at 0 s, 0.4 s and 1.3
     * s, the timer is set at 0 s, left alone at 0.4 s and restarted at 1.3 s. The old future is
     * cancelled without interrupting a check that is already running.
     */
    private void scheduleAutoPing() {
        if (System.currentTimeMillis() - mLastScheduleTime < RESCHEDULE_MIN_INTERVAL) {
            return;
        }

        Dbg.i(TAG, "Reschedule idle checking");
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(false);
        }

        mLastScheduleTime = System.currentTimeMillis();
        mScheduledFuture =
                mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // After each full period, ACTIVE becomes IDLE. An IDLE connection is
                        // pinged when keepalive is on. A PINGING connection with no pong yet is
                        // left as it is. Once the connection is closed or closing, the task
                        // cancels its own future.
                        synchronized (mLock) {
                            Dbg.i(TAG, "Checking WebSocketConnection: " + getId() + "'s state " + mState);
                            if (mState != ConnectionState.DISCONNECTED && mState != ConnectionState.DISCONNECTING) {
                                Dbg.i(TAG, "Set socket to IDLE: " + getId());

                                // an active socket with no traffic for a whole period becomes idle
                                if (mState == ConnectionState.ACTIVE) {
                                    Dbg.i(TAG, "Set socket to IDLE: " + getId());
                                    changeStateTo(ConnectionState.IDLE);
                                }

                                // Checked after the ACTIVE-to-IDLE step above, so a connection
                                // that went quiet is pinged in the same run.
                                if (NetUtils.USE_WEBSOCKET_KEEPALIVE && isIdle()) {
                                    ping();
                                }
                            } else {
                                mScheduledFuture.cancel(false);
                            }
                        }
                    }
                }, mIdlePeriodInMills, mIdlePeriodInMills, TimeUnit.MILLISECONDS);
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isActive() {
        synchronized (mLock) {
            return mState == ConnectionState.ACTIVE;
        }
    }

    public boolean isIdle() {
        synchronized (mLock) {
            return mState == ConnectionState.IDLE;
        }
    }

    public boolean isDisconnected() {
        synchronized (mLock) {
            return mState == ConnectionState.DISCONNECTED;
        }
    }

    public boolean isDisconnecting() {
        synchronized (mLock) {
            return mState == ConnectionState.DISCONNECTING;
        }
    }

    public boolean isConnecting() {
        synchronized (mLock) {
            return mState == ConnectionState.CONNECTING;
        }
    }

    public long getId() {
        return mId;
    }

    /**
     * Receives OkHttp's callbacks for this connection and performs the writes. Every method takes
     * the outer mLock, so socket writes and state changes never interleave.
     */
    class RealWebSocketListener implements WebSocketListener {
        private WebSocket mWebSocket;

        public void close() {
            synchronized (mLock) {
                Dbg.i(TAG, "WebSocketConnection closing");
                if (mWebSocket != null) {
                    try {
                        // 1000 is the WebSocket normal-closure code. If sending the close frame
                        // throws, no onClose will follow, so the connection is marked DISCONNECTED
                        // here.
                        mWebSocket.close(1000, "");
                    } catch (Exception e) {
                        Dbg.e(TAG, "Error when closing websocket", e);
                        changeStateTo(ConnectionState.DISCONNECTED);
                    }
                }
            }
        }

        private void ping() {
            synchronized (mLock) {
                Dbg.i(TAG, "send ping");
                try {
                    // Before onOpen the socket is null. The resulting exception takes the same
                    // failure path as a failed write.
                    mWebSocket.sendPing(null);
                } catch (Exception e) {
                    Dbg.e(TAG, "Ping failed, closing socket", e);
                    // The state is set to DISCONNECTED before close is called. Because the
                    // connection has already opened, changeStateTo treats DISCONNECTED as final,
                    // so the later onClose cannot report a second transition.
                    changeStateTo(ConnectionState.DISCONNECTED);
                    onError(1);
                    close();
                }
            }
        }

        private void sendText(String text) {
            synchronized (mLock) {
                try {
                    Dbg.d(TAG, "send " + text);
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, text));
                } catch (Exception e) {
                    Dbg.e(TAG, "Failed to send text", e);
                    changeStateTo(ConnectionState.DISCONNECTED);
                    onError(1);
                    close();
                }
            }
        }

        /**
         * Failure handling matches ping and sendText: mark DISCONNECTED, report error 1, then try
         * a normal close.
         */
        private void sendBytes(byte[] data) {
            synchronized (mLock) {
                try {
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.BINARY, data));
                } catch (Exception e) {
                    Dbg.e(TAG, "Failed to send bytes", e);
                    changeStateTo(ConnectionState.DISCONNECTED);
                    onError(1);
                    close();
                }
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (mLock) {
                Dbg.i(TAG, "onOpen");

                mWebSocket = webSocket;
                changeStateTo(ConnectionState.ACTIVE);
                scheduleAutoPing();
            }
        }

        @Override
        public void onMessage(ResponseBody responseBody) throws IOException {
            Dbg.i(TAG, "onMessage " + responseBody + " " + getId());
            synchronized (mLock) {
                // Any incoming message counts as traffic: it restores ACTIVE, for example from
                // IDLE or PINGING, and restarts the idle timer.
                changeStateTo(ConnectionState.ACTIVE);
                scheduleAutoPing();

                // With no event listener set, the body is closed and the message is dropped.
                if (mWebSocketEventListener == null) {
                    responseBody.close();
                    return;
                }

                if (responseBody.contentType() == WebSocket.BINARY) {
                    Buffer buffer = new Buffer();
                    // Binary frames are read completely into a new Buffer before being handed on.
                    // Text frames are decoded with the platform default charset.
                    responseBody.source().readAll(buffer);
                    mWebSocketEventListener.onBinary(buffer);
                    responseBody.close();
                } else if (responseBody.contentType() == WebSocket.TEXT) {
                    String json = new String(responseBody.bytes());
                    Dbg.i(TAG, "onMessage " + json + " " + getId());
                    mWebSocketEventListener.onText(json);
                }
            }
        }

        @Override
        public void onPong(Buffer buffer) {
            Dbg.i(TAG, "onPong" + mWebSocket + " " + getId());
            synchronized (mLock) {
                changeStateTo(ConnectionState.ACTIVE);
                scheduleAutoPing();
            }
        }

        @Override
        public void onClose(int code, String reason) {
            Dbg.i(TAG, "onClose code " + code + " reason " + reason);
            synchronized (mLock) {
                changeStateTo(ConnectionState.DISCONNECTED);
            }
            // Only code 1000 counts as a normal close. Any other code also reports error 1 to the
            // event listener.
            if (1000 == code) {
                Dbg.i(TAG, "abs websocket Code 1000 And Normal Close");
            } else {
                Dbg.i(TAG, "close socket: [code: " + code + "] [reason: " + reason + "]");
                onError(1);
            }
        }

        @Override
        public void onFailure(IOException e, Response response) {
            Dbg.e(TAG, "onFailure ", e);
            synchronized (mLock) {
                changeStateTo(ConnectionState.DISCONNECTED);
                onError(1);
            }
        }
    }

    /**
     * A repeated state produces no callback. DISCONNECTED is left only if the idle timer was never
     * scheduled, meaning before onOpen, which lets connect move a fresh connection to CONNECTING.
     * After that, DISCONNECTED is final. The listener is called with mLock held.
     */
    private void changeStateTo(ConnectionState newState) {
        synchronized (mLock) {
            if (newState == mState) {
                return;
            } else if (mState == ConnectionState.DISCONNECTED && mLastScheduleTime != 0){
                return;
            } else {
                ConnectionState oldState = mState;
                mState = newState;
                onStateChanged(oldState, mState);
            }
        }
    }

    @Override
    public int hashCode() {
        // Keeps the low 32 bits of mId, which is consistent with equals comparing mId.
        return (int) mId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WebSocketConnection other = (WebSocketConnection) obj;
        if (other.mId != mId) {
            return false;
        }
        return true;
    }
}
