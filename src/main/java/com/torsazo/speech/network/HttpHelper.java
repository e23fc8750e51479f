package com.torsazo.speech.network;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.torsazo.speech.util.NetUtils;

import java.util.concurrent.TimeUnit;

/**
 * One OkHttp client shared by the SDK's HTTP calls (model updates, online TTS), so they share
 * its connection pool and dispatcher.
 */
public class HttpHelper {

    private static final HttpHelper sInstance = new HttpHelper();

    private final OkHttpClient mClient = new OkHttpClient();

    private HttpHelper() {
        mClient.setConnectTimeout(NetUtils.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS);
        mClient.setReadTimeout(NetUtils.READ_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    public static HttpHelper getInstance() {
        return sInstance;
    }

    public Call createNewCall(Request request) {
        return mClient.newCall(request);
    }
}
