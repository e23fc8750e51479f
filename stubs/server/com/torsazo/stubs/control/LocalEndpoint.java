/*
 * Stand-in for a paired speaker's endpoint on the local network (what LocalNetworkChannel talks
 * to): POST /message with {path, payload, source}; the answer is the JSON list of the speaker's
 * replies. Listens on 127.0.0.3:8081 (the set-up stand-in has 8080) and hands each message to
 * SpeakerMessages.
 */
package com.torsazo.stubs.control;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class LocalEndpoint {
    public static final String ADDRESS = "127.0.0.3";
    public static final int PORT = 8081;

    private final SpeakerMessages mSpeaker;
    private HttpServer mServer;
    /** Every path that reached the speaker this way, in order (what tests look at). */
    public final java.util.List<String> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    public LocalEndpoint(SpeakerMessages speaker) {
        mSpeaker = speaker;
    }

    public synchronized void start() throws IOException {
        if (mServer != null) return;
        mServer = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
        mServer.createContext("/message", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "speaker-local");
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject msg = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        String path = msg.get("path").getAsString();
        received.add(path);
        JsonArray replies = new JsonArray();
        for (SpeakerMessages.Msg m : mSpeaker.handle(path,
                msg.has("payload") ? msg.get("payload").getAsString() : "")) {
            replies.add(m.toJson());
        }
        byte[] bytes = replies.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
