/*
 * Stand-in for the speech SDK's servers (stubs/hosts maps their names to 127.0.0.2):
 *  - asr.speech.example: the recognition/dialogue WebSocket (/websocket/onebox, /asr, /semantic).
 *    It takes the JSON start header, the Speex frames and the end signal, decodes the audio,
 *    transcribes it (Recognition: pocketsphinx from Debian) and answers with the transcription
 *    and the dialogue answer for it (Dialogue), gzip'd, as AbstractRecognizer reads them.
 *  - dialogue.speech.example: the HTTP API of OneboxSearchClient (/search/qa/ text queries,
 *    /search/pc and /search/detail onebox queries, /route/tiger-dialogue/dialogue/reset) and the
 *    user-info upload (/userinfo/upload).
 *  - tts.speech.example: text to speech (Synthesis: espeak-ng from Debian), answered as Speex
 *    wideband frames, the form OnlineSynthesizerWorker and SpeexSource decode.
 * One call, SpeechStandIn.start(), listens on 127.0.0.2:443 with TLS (the stand-ins' own
 * certificate, standin.p12 beside the JVM's trust store, made by build/prepare.sh). Binding port
 * 443 needs root (or a lowered net.ipv4.ip_unprivileged_port_start).
 */
package com.torsazo.stubs.speech;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SpeechStandIn {
    public static final String ADDRESS = "127.0.0.2";
    private static final int PORT = 443;

    private static SpeechStandIn sInstance;

    public final Dialogue dialogue = new Dialogue();
    private ServerSocket mServer;

    /** Starts the stand-in once per JVM; later calls return the running one. */
    public static synchronized SpeechStandIn start() {
        if (sInstance == null) {
            SpeechStandIn s = new SpeechStandIn();
            try {
                s.listen();
            } catch (Exception e) {
                throw new IllegalStateException("speech stand-in could not start", e);
            }
            sInstance = s;
        }
        return sInstance;
    }

    private void listen() throws Exception {
        mServer = serverTls().getServerSocketFactory()
                .createServerSocket(PORT, 50, InetAddress.getByName(ADDRESS));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = mServer.accept();
                    Thread t = new Thread(() -> serve(socket), "speech-standin-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "speech-standin");
        accept.setDaemon(true);
        accept.start();
    }

    /** The server side of TLS: standin.p12 in the folder of the trust store the JVM uses. */
    private static SSLContext serverTls() throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore", "target/stubs/truststore.p12");
        File file = new File(new File(trust).getParentFile(), "standin.p12");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                }
            }
            String host = headers.getOrDefault("host", "").replaceAll(":\\d+$", "");
            String target = parts.length > 1 ? parts[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                handshake(out, headers.get("sec-websocket-key"));
                new Recognition(dialogue, new WebSocket(in, out)).run();
                return;
            }
            byte[] body = readBody(in, headers);
            if (host.startsWith("tts.")) {
                String text = query.get("text");
                if (text == null || text.trim().isEmpty()) {
                    respond(out, 400, "text/plain", "no text".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                int quality = Integer.parseInt(query.getOrDefault("quality", "8"));
                byte[] speex = Synthesis.speexFrames(text, quality);
                respond(out, 200, "audio/x-speex-by-frame-wb;rate=16000;quality=" + quality, speex);
                return;
            }
            String json = body.length == 0 ? null : new String(body, StandardCharsets.UTF_8);
            String answer = dialogue.http(path, query, json);
            if (answer == null) {
                respond(out, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                respond(out, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("speech stand-in: " + e);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
                body.write(readFully(in, size));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            body.write(readFully(in, Integer.parseInt(headers.get("content-length"))));
        }
        byte[] bytes = body.toByteArray();
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            try (InputStream gz = new GZIPInputStream(new java.io.ByteArrayInputStream(bytes))) {
                bytes = gz.readAllBytes();
            }
        }
        return bytes;
    }

    static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new IOException("connection closed");
            off += r;
        }
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString("ISO-8859-1");
    }

    private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static void handshake(OutputStream out, String key) throws Exception {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(data);
        }
        return bytes.toByteArray();
    }

    /** Server side of RFC 6455 framing: reads masked client frames, writes unmasked ones. */
    static final class WebSocket {
        static final int TEXT = 1, BINARY = 2, CLOSE = 8, PING = 9, PONG = 10;
        private final InputStream mIn;
        private final OutputStream mOut;
        int opcode;

        WebSocket(InputStream in, OutputStream out) {
            mIn = in;
            mOut = out;
        }

        /** The next whole data message (opcode in {@link #opcode}), or null once closed. */
        byte[] read() throws IOException {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int first = -1;
            while (true) {
                int b0 = mIn.read();
                if (b0 < 0) return null;
                int b1 = mIn.read();
                int op = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = ((mIn.read() & 0xff) << 8) | (mIn.read() & 0xff);
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | (mIn.read() & 0xff);
                }
                byte[] mask = (b1 & 0x80) != 0 ? readFully(mIn, 4) : null;
                byte[] payload = readFully(mIn, (int) len);
                if (mask != null) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                if (op == CLOSE) {
                    send(CLOSE, new byte[0]);
                    return null;
                }
                if (op == PING) {
                    send(PONG, payload);
                    continue;
                }
                if (op == PONG) continue;
                if (op != 0) first = op;
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    opcode = first;
                    return message.toByteArray();
                }
            }
        }

        synchronized void send(int op, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | op);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            } else {
                frame.write(127);
                for (int i = 7; i >= 0; i--) frame.write((int) ((long) payload.length >> (8 * i)) & 0xff);
            }
            frame.write(payload);
            mOut.write(frame.toByteArray());
            mOut.flush();
        }

        void sendText(String text) throws IOException {
            send(TEXT, text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
