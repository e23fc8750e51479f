/*
 * Stand-in for the speaker (a device) during set-up: the small HTTP server a speaker runs on its
 * own access point, answering RemoteCallHelper's methods (GET /?method=...): handShake (the home
 * networks the speaker sees, JSON), wwid (the account it is bound to, empty when new), deviceid,
 * connectionTest and enableNetwork (it keeps the home network it was given and binds itself to
 * the account of the wwid it was sent, through the backend stand-in). Listens on 127.0.0.3:8080;
 * its device id, name, model and Wi-Fi list come from stubs/speaker-data.json.
 */
package com.torsazo.stubs.speaker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.stubs.backend.BackendStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class SpeakerStandIn {
    public static final String ADDRESS = "127.0.0.3";
    public static final int PORT = 8080;
    /** The address RemoteCallHelper is pointed at (system property tichome.speaker.url). */
    public static final String URL = "http://" + ADDRESS + ":" + PORT;

    private static SpeakerStandIn sInstance;

    private final JsonObject mData;
    private HttpServer mServer;
    /** The account the speaker is bound to ("" while new). */
    private String mWwid = "";
    /** The last enableNetwork parameters (the home network the speaker joined). */
    private Map<String, String> mNetwork;

    private SpeakerStandIn(JsonObject data) {
        mData = data;
    }

    /** Starts the stand-in once per JVM; later calls return the running one. */
    public static synchronized SpeakerStandIn start() {
        if (sInstance == null) {
            String file = System.getProperty("speaker.data", "stubs/speaker-data.json");
            try {
                JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                SpeakerStandIn s = new SpeakerStandIn(data);
                s.mServer = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
                s.mServer.createContext("/", s::handle);
                s.mServer.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "speaker-standin");
                    t.setDaemon(true);
                    return t;
                }));
                s.mServer.start();
                sInstance = s;
            } catch (IOException e) {
                throw new IllegalStateException("speaker stand-in could not start", e);
            }
        }
        return sInstance;
    }

    public String deviceId() {
        return mData.get("device_id").getAsString();
    }

    /** The home network the speaker was last told to join, or null. */
    public synchronized Map<String, String> network() {
        return mNetwork;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String method = q.getOrDefault("method", "");
        String type = "text/plain";
        String body;
        synchronized (this) {
            switch (method) {
                case "handShake":
                    JsonObject r = new JsonObject();
                    r.add("isSupportEncryption", mData.get("isSupportEncryption"));
                    r.add("wifiList", mData.get("wifiList"));
                    type = "application/json";
                    body = r.toString();
                    break;
                case "wwid":
                    body = mWwid;
                    break;
                case "deviceid":
                    body = deviceId();
                    break;
                case "connectionTest":
                    body = "ok";
                    break;
                case "enableNetwork":
                    mNetwork = q;
                    mWwid = q.getOrDefault("wwid", "");
                    if (!mWwid.isEmpty()) {
                        // Having joined the home network, the speaker registers with the account.
                        BackendStandIn.start().device.bind(mWwid, deviceId(),
                                mData.get("name").getAsString(), mData.get("model").getAsString());
                    }
                    body = "ok";
                    break;
                default:
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
