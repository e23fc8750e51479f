package com.torsazo.speech.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Speech servers and network state.
 */
public class NetUtils {

    /** Connect timeout of the recognition WebSocket, in ms. */
    public static final int CONNECT_TIMEOUT = 10000;
    /** Read timeout of the recognition WebSocket, in ms. */
    public static final int READ_TIMEOUT = 30000;
    /** Time after which an idle pooled WebSocket is closed, in ms. */
    public static final long IDLE_PERIOD = 60000L;
    /** Whether an idle WebSocket is kept alive with pings between sessions. */
    public static final boolean USE_WEBSOCKET_KEEPALIVE = false;

    private static final String HOST = "https://dialogue.speech.example";
    private static final String PROXY_HOST = "wss://asr.speech.example";
    private static final String SOURCE = "android";

    /** Base URL of the search and dialogue HTTP API. */
    public static String getHost() {
        return HOST;
    }

    /** Base URL of the recognition WebSockets. */
    public static String getProxyHost() {
        return PROXY_HOST;
    }

    public static String getUserInfoUrl() {
        return HOST + "/userinfo/upload";
    }

    /** Prefix of the device model sent to the recognition server. */
    public static String getSource() {
        return SOURCE;
    }

    /**
     * Whether a recognition WebSocket is kept open for the next session.
     */
    public static boolean isPersistentConnectionActive() {
        return USE_WEBSOCKET_KEEPALIVE;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * -1: no network; 2: Wi-Fi or ethernet; 1: 4G or faster mobile; 0: a slower network.
     */
    public static int getNetSpeed(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                int subtype = info.getSubtype();
                return subtype == TelephonyManager.NETWORK_TYPE_LTE
                        || subtype == TelephonyManager.NETWORK_TYPE_NR ? 1 : 0;
            default:
                return 0;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
