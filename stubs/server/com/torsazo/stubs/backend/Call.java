/*
 * Stand-in for the backend servers: one incoming request (method, host, path, query, headers,
 * body) with the small route matching the service families use.
 */
package com.torsazo.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Call {
    static final Gson GSON = new Gson();

    final String method;
    final String host;
    final String path;
    final Map<String, String> query = new HashMap<>();
    final byte[] body;
    private final HttpExchange mExchange;
    private final List<String> mArgs = new ArrayList<>();

    Call(HttpExchange ex) throws IOException {
        mExchange = ex;
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        String p = ex.getRequestURI().getRawPath();
        path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(decode(k), decode(v));
            }
        }
        body = ex.getRequestBody().readAllBytes();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** True when the method matches and the path matches the pattern ("*" = one segment, kept as an arg). */
    boolean at(String m, String pattern) {
        if (!method.equals(m)) return false;
        String[] want = pattern.split("/");
        String[] got = path.split("/");
        if (want.length != got.length) return false;
        mArgs.clear();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                mArgs.add(decode(got[i]));
            } else if (!want[i].equals(got[i])) {
                return false;
            }
        }
        return true;
    }

    String arg(int i) {
        return mArgs.get(i);
    }

    String q(String name) {
        return query.get(name);
    }

    String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    JsonElement json() {
        return body.length == 0 ? new JsonObject() : JsonParser.parseString(text());
    }

    /** The body as a JSON object; empty when the body is no JSON object (e.g. a form). */
    JsonObject obj() {
        JsonElement e;
        try {
            e = json();
        } catch (com.google.gson.JsonParseException ex) {
            return new JsonObject();
        }
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
