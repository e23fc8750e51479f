/*
 * Sends commands to the speaker's HTTP set-up server as GET query strings and keeps or reports
 * what comes back. Each public entry point puts a "method" key into a ContentValues and hands it
 * to sendMessage. sendMessage turns every key into a query parameter, fetches the body on the io
 * scheduler through getResponse, and on the ui scheduler stores the reply in the static wwid or
 * device-id field, chosen by that method. The handshake uses its own request, parses a JSON reply
 * into HandShakeData and reports the encryption flag through the callback. Failures are logged and
 * otherwise swallowed.
 */
package com.torsazo.assistant.ui.main.device.home.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.tichome.device.HandShakeData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class RemoteCallHelper {
    /**
     * The speaker's set-up server on its own access point; the system property
     * "tichome.speaker.url" points it at another address (the speaker stand-in in tests and the
     * start command).
     */
    private static final String SPEAKER_URL = System.getProperty("tichome.speaker.url",
            "http://192.168.43.1:8080");
    /**
     * Last "deviceid" reply, stored by sendMessage's subscriber and empty until one arrives;
     * getResponse puts '\r' after every line, so a one-line answer "abc" is kept as "abc\r".
     */
    private static String mDeviceId = "";
    /**
     * Last "wwid" reply, stored the same way as the device id and with the same trailing '\r'.
     */
    private static String mWwId = "";

    public static String getDeviceId() {
        return mDeviceId;
    }

    public static String getWwId() {
        return mWwId;
    }

    /**
     * Receives the handshake result; setWwId also uses it, always with false, only to say that the
     * wwid reply has been stored.
     */
    public interface HandShakeCallback {
        void onHandShake(boolean isSupportEncrypt);
    }

    /**
     * Sends the Wi-Fi credentials, token and time zone in one request and ignores the reply. Every
     * value goes through encode, so a password "a b&c" travels as "a+b%26c", and a null value
     * becomes an empty parameter.
     */
    public static void enableNetwork(String ssid, String capabilities, String pwd, String wwid, String
            token, String timezone) {

        ContentValues values = new ContentValues();
        values.put("method", "enableNetwork");
        values.put("wwid", wwid);
        values.put("token", token);
        values.put("SSID", ssid);
        values.put("capabilities", capabilities);
        values.put("password", pwd);
        values.put("timeZone", timezone);
        sendMessage(values, null);
    }

    /**
     * The callback argument is not passed on; the reply only updates the value returned by
     * getDeviceId.
     */
    public static void setDeviceId(final HandShakeCallback callback) {
        ContentValues values = new ContentValues();
        values.put("method", "deviceid");
        sendMessage(values, null);
    }

    /**
     * The reply becomes the value of getWwId, and after that the callback is called on the ui
     * scheduler.
     */
    public static void setWwId(final HandShakeCallback callback) {
        ContentValues values = new ContentValues();
        values.put("method", "wwid");
        sendMessage(values, callback);
    }

    public static void handShakeWithCallback(final HandShakeCallback callback) {
        sendHandShakeMessage(callback);
    }

    /**
     * Sends "connectionTest"; the reply is read and then discarded.
     */
    public static void testApConnection() {
        ContentValues values = new ContentValues();
        values.put("method", "connectionTest");
        sendMessage(values, null);
    }

    /**
     * Issues the fixed "method=handShake" request on the io scheduler and answers only through the
     * callback; the Observable's own value is always null and unused.
     */
    private static void sendHandShakeMessage(final HandShakeCallback callback) {
        String url = SPEAKER_URL + "?method=handShake";
        Observable.just(url)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String url) {
                        try {
                            URL realUrl = new URL(url);
                            LogUtil.d("RemoteCallHelper", realUrl.toString());
                            // 打开和URL之间的连接
                            URLConnection conn = realUrl.openConnection();
                            // Reading the content type makes the connection and gets the headers
                            // before the body is read.
                            String contentType = conn.getContentType();
                            // 定义 BufferedReader输入流来读取URL的响应
                            BufferedReader in = new BufferedReader(
                                    new InputStreamReader(conn.getInputStream()));
                            String line;
                            StringBuilder response = new StringBuilder();
                            while ((line = in.readLine()) != null) {
                                LogUtil.d("RemoteCallHelper", "read");
                                response.append(line);
                                response.append('\r');
                            }
                            in.close();
                            LogUtil.d("RemoteCallHelper", "deviceid" + response.toString());
                            // Only a JSON content type leads to parsing. In that branch the
                            // callback runs directly on the io thread, and an empty JSON body
                            // produces no callback at all.
                            if (!TextUtils.isEmpty(contentType) && contentType.contains
                                    ("application/json")) {
                                String responseStr = response.toString();
                                if (!TextUtils.isEmpty(responseStr)) {
                                    HandShakeData data = new Gson().fromJson(responseStr,
                                            HandShakeData.class);
                                    if (callback != null) {
                                        // A null parse result is reported as no encryption
                                        // support.
                                        if (data != null) {
                                            callback.onHandShake(data.isSupportEncryption);
                                        } else {
                                            callback.onHandShake(false);
                                        }
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    // Any other content type is reported as false, posted to the
                                    // application handler instead of being called on the io
                                    // thread.
                                    ApplicationUtils.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onHandShake(false);
                                        }
                                    });
                                }
                            }
                        } catch (MalformedURLException exception) {
                            // On any of these exceptions the callback is never called, so a caller
                            // waiting for it gets no answer.
                            Timber.tag("RemoteCallHelper").e(exception, "MalformedURLException");
                        } catch (ProtocolException e) {
                            Timber.tag("RemoteCallHelper").e(e, "ProtocolException e");
                        } catch (IOException exception) {
                            Timber.tag("RemoteCallHelper").e(exception, "IOException");
                        }
                        // The map step exists to run the blocking request off the ui thread; its
                        // result is ignored downstream.
                        return null;
                    }
                })
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<String>() {
                    // Both subscriber actions are empty: all work and callbacks happen inside map.
                    @Override
                    public void call(String deviceId) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Builds the request from every entry in values and, for "wwid" and "deviceid", stores the
     * reply. The callback is used only for "wwid".
     */
    private static void sendMessage(ContentValues values, final HandShakeCallback callback) {
        Observable.just(values)
                .map(new Func1<ContentValues, String>() {
                    @Override
                    public String call(ContentValues values) {
                        StringBuilder urlBuilder = new StringBuilder();
                        urlBuilder.append(SPEAKER_URL + "?");
                        Set<String> keys = values.keySet();
                        // Each entry adds "key=encodedValue&"; keys are not encoded. For
                        // {method=wwid} the string becomes "...?method=wwid&".
                        for (String str : keys) {
                            String value = values.getAsString(str);
                            if (value == null) {
                                value = "";
                            }
                            urlBuilder.append(str);
                            urlBuilder.append("=");
                            urlBuilder.append(encode(value));
                            urlBuilder.append("&");
                        }
                        // Drops the final character, which is the trailing '&' because every
                        // caller puts at least the "method" key.
                        return getResponse(urlBuilder.substring(0, urlBuilder.length() - 1));
                    }
                })
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String response) {
                        // Chooses the target field by the method that was sent.
                        // values.get("method") must be non-null here, or the exception ends up in
                        // the empty error action.
                        if (values.get("method").equals("wwid")) {
                            mWwId = response;
                            LogUtil.d("RemoteCallHelper", "mWwId" + response);
                            if (callback != null) {
                                // Always false here; it signals only that the wwid reply has been
                                // stored.
                                callback.onHandShake(false);
                            }
                        } else if (values.get("method").equals("deviceid")) {
                            mDeviceId = response;
                            LogUtil.d("RemoteCallHelper", "mDeviceId" + response);
                        }

                    }
                }, new Action1<Throwable>() {
                    // Errors, including failures thrown in map, are ignored, so the static fields
                    // simply keep their previous values.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * Performs a blocking GET and returns the body with '\r' after every line, so "a\nb" becomes
     * "a\rb\r" and an empty body becomes "". Returns null when the URL or I/O fails.
     */
    private static String getResponse(String url) {
        try {
            URL realUrl = new URL(url);

            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();

            // 定义 BufferedReader输入流来读取URL的响应
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));
            String line;
            StringBuilder response = new StringBuilder();
            LogUtil.d("RemoteCallHelper", "start to read");
            while ((line = in.readLine()) != null) {
                LogUtil.d("RemoteCallHelper", "read");
                response.append(line);
                response.append('\r');
            }
            in.close();
            LogUtil.d("RemoteCallHelper", response.toString());
            return response.toString();
        } catch (MalformedURLException exception) {
            Timber.tag("RemoteCallHelper").e(exception, "MalformedURLException");
        } catch (ProtocolException e) {
            Timber.tag("RemoteCallHelper").e(e, "ProtocolException e");
        } catch (IOException exception) {
            Timber.tag("RemoteCallHelper").e(exception, "IOException");
        }
        return null;
    }


    /**
     * Form-encodes str as UTF-8, with spaces becoming '+'. Every Java platform must support UTF-8,
     * so the "" fallback is not reached in practice.
     */
    private static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.tag("RemoteCallHelper").e(e, "encode error");
        }
        return "";
    }

}
