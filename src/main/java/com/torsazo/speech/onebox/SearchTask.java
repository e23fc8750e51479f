package com.torsazo.speech.onebox;

import android.os.AsyncTask;

import com.google.common.base.Preconditions;
import com.torsazo.speech.SearchListener;
import com.torsazo.speech.util.Dbg;
import com.torsazo.speech.util.ZipUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Runs one HTTP request off the main thread and reports to the listener. Error codes: 1 non-200
 * response, 2 bad url or null result, 3 IO failure.
 */
public abstract class SearchTask extends AsyncTask<String, Integer, byte[]> {
    private SearchListener mCallback = null;
    private int mErrorCode = 0;

    public SearchTask(SearchListener callback) {
        super();
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Fails fast on the main thread before any network work if no listener was given.
        Preconditions.checkState(mCallback != null, "Callback is null!");
        mCallback.onBeginSearch();
    }

    @Override
    protected void onPostExecute(byte[] data) {
        // An error code set during the request takes precedence over any data.
        if (mErrorCode != 0) {
            mCallback.onError(mErrorCode);
            Dbg.d("[SpeechSDK]SearchTask", "error: " + mErrorCode);
        } else if (data != null) {
            // Decoded with the platform default charset.
            String result = new String(data);
            Dbg.d("[SpeechSDK]SearchTask", "result:" + result);
            mCallback.onResult(result);
        } else {
            mCallback.onError(2);
            Dbg.d("[SpeechSDK]SearchTask", "error: " + 2);
        }
        super.onPostExecute(data);
    }


    /**
     * type 0 gzips the body; any other value sends plain JSON. A null jsonStr makes the request a
     * GET with no body.
     */
    protected byte[] doHttpRequestWithJson(String urlStr, String jsonStr, int type) {
        byte[] responseBytes = null;
        Dbg.d("[SpeechSDK]SearchTask", "url: " + urlStr);
        if (jsonStr != null) {
            Dbg.d("[SpeechSDK]SearchTask", "post: " + jsonStr);
        }
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            Dbg.e("[SpeechSDK]SearchTask", "MalformedURLException");
        }
        if (url != null) {
            HttpURLConnection conn = null;
            InputStream urlStream = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                String method = jsonStr == null ? "GET" : "POST";
                conn.setRequestMethod(method);
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                if (jsonStr != null) {
                    byte[] postBytes = null;
                    if (type == 0) {
                        postBytes = ZipUtils.gzip(jsonStr.getBytes());
                        conn.setRequestProperty("Content-Encoding", "gzip");
                    } else {
                        postBytes = jsonStr.getBytes();
                        conn.setRequestProperty("Content-type", "application/json");
                    }
                    conn.setDoOutput(true);
                    // getOutputStream is called twice; both calls return the same connection
                    // stream.
                    conn.getOutputStream().write(postBytes);
                    conn.getOutputStream().flush();
                }
                int responseCode = conn.getResponseCode();
                // Only exactly 200 counts as success; other 2xx codes are reported as error 1.
                if (responseCode == 200) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int readLen = 0;
                    urlStream = conn.getInputStream();
                    while ((readLen = urlStream.read(buffer, 0, buffer.length)) != -1) {
                        baos.write(buffer, 0, readLen);
                    }
                    baos.flush();
                    responseBytes = baos.toByteArray();
                } else {
                    // The error body is not read, so the listener only gets the code.
                    mErrorCode = 1;
                }
            } catch (IOException e) {
                Dbg.e("[SpeechSDK]SearchTask", "IOException ", e);
                mErrorCode = 3;
            } finally {
                if (urlStream != null) {
                    try {
                        urlStream.close();
                    } catch (IOException e) {
                        // close stream error
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } else {
            Dbg.e("[SpeechSDK]SearchTask", "Url is null");
            mErrorCode = 2;
        }
        return responseBytes;
    }
}
