/*
 * Stand-in for the backend servers: one answer (status, content type, body), with the JSON
 * shapes the app's response classes read.
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Reply {
    final int status;
    final String contentType;
    final byte[] body;
    final String location;

    private Reply(int status, String contentType, byte[] body) {
        this(status, contentType, body, null);
    }

    private Reply(int status, String contentType, byte[] body, String location) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.location = location;
    }

    static Reply json(Object value) {
        return status(200, value);
    }

    static Reply status(int status, Object value) {
        String text = value instanceof JsonElement ? value.toString() : Call.GSON.toJson(value);
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply proto(byte[] bytes) {
        return new Reply(200, "application/x-protobuf", bytes);
    }

    static Reply redirect(String location) {
        return new Reply(302, "text/plain", new byte[0], location);
    }

    static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes);
    }

    static Reply text(String contentType, String text) {
        return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The common answer most services give: CommonResponse reads is_success / error_code /
     * error_msg; the passport-style calls read err_code / err_msg; the smart-home calls read code /
     * msg. All are set, so each response class finds its own.
     */
    static JsonObject ok() {
        return result(0, "success");
    }

    static JsonObject error(int code, String msg) {
        return result(code, msg);
    }

    private static JsonObject result(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("is_success", code == 0);
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        o.addProperty("err_code", code);
        o.addProperty("err_msg", msg);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}
