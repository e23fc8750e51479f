/*
 * Stand-in for the push server that carries the app's messages to its speakers (stubs/hosts maps
 * unicorn.push-service.example, push.push-service.example and push-proxy.example to 127.0.0.4).
 * It speaks what TorsazoPushChannel and PushClient speak: POST /user (a PushUnicornProto
 * UserPushRequest: the phone registers), POST /getui/push (a PushProto PushRequest: one message
 * for a device) and the push connection on /push (a WebSocket of Connection.Message frames: BIND
 * and UNBIND are acknowledged, a text frame is a heartbeat and is echoed). A message for a speaker
 * that is on the relay (addSpeaker) goes to its SpeakerMessages; each answer goes back as a DATA
 * frame, the JSON {path, payload, source}, to the connection bound under the sender's device id.
 * Listens with TLS on 127.0.0.4:443 and without on 127.0.0.4:80.
 */
package com.torsazo.stubs.control;

import com.google.protobuf.ByteString;
import com.torsazo.be.connection.proto.Connection;
import com.torsazo.be.pushunicorn.PushProto;
import com.torsazo.be.pushunicorn.PushUnicornProto;
import com.torsazo.stubs.backend.BackendStandIn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushRelay {
    public static final String ADDRESS = "127.0.0.4";
    private static final String APP_KEY = "torsazo";

    private static PushRelay sInstance;

    /** Speakers online on the push server, by device id. */
    private final Map<String, SpeakerMessages> mSpeakers = new ConcurrentHashMap<>();
    /** Open push connections, by the client id they bound. */
    private final Map<String, Socket> mBound = new ConcurrentHashMap<>();
    /** Phones registered with POST /user: device id to wwid. */
    public final Map<String, String> registered = new ConcurrentHashMap<>();
    /** Every path relayed to a speaker, in order (what tests look at). */
    public final List<String> relayed = new CopyOnWriteArrayList<>();

    /** Starts the relay once per JVM; later calls return the running one. */
    public static synchronized PushRelay start() {
        if (sInstance == null) {
            PushRelay relay = new PushRelay();
            try {
                InetAddress address = InetAddress.getByName(ADDRESS);
                relay.accept(BackendStandIn.serverTls().getServerSocketFactory()
                        .createServerSocket(443, 50, address));
                relay.accept(new ServerSocket(80, 50, address));
            } catch (Exception e) {
                throw new IllegalStateException("push relay could not start", e);
            }
            sInstance = relay;
        }
        return sInstance;
    }

    /** The speaker is online: messages for its device id reach it. */
    public void addSpeaker(SpeakerMessages speaker) {
        mSpeakers.put(speaker.deviceId(), speaker);
    }

    public void removeSpeaker(String deviceId) {
        mSpeakers.remove(deviceId);
    }

    /** True while a push connection is bound under the client id (a phone's device id). */
    public boolean connected(String clientId) {
        return mBound.containsKey(clientId);
    }

    private void accept(ServerSocket server) {
        daemon(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-relay");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String request = readLine(in);
            if (request == null || request.isEmpty()) return;
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US),
                            line.substring(colon + 1).trim());
                }
            }
            String path = request.split(" ")[1].replaceFirst("\\?.*", "");
            if ("websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11")
                                .getBytes(StandardCharsets.ISO_8859_1)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n"
                        + "Connection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                connection(s);
                return;
            }
            byte[] body = readFully(in, Integer.parseInt(headers.getOrDefault("content-length", "0")));
            byte[] answer;
            if (path.endsWith("/user")) {
                PushUnicornProto.UserPushRequest user = PushUnicornProto.UserPushRequest.parseFrom(body);
                registered.put(user.getDeviceId(), user.getWwid());
                answer = PushUnicornProto.UserPushResponse.newBuilder().setErrMsg("registered")
                        .build().toByteArray();
            } else if (path.endsWith("/getui/push")) {
                answer = push(PushProto.PushRequest.parseFrom(body)).toByteArray();
            } else {
                respond(out, "404 Not Found", "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            respond(out, "200 OK", "application/x-protobuf", answer);
        } catch (Exception e) {
            System.err.println("push relay: " + e);
        }
    }

    /** One message for a device: to the speaker, and the speaker's answers back to the sender. */
    private PushProto.PushResponse push(PushProto.PushRequest request) {
        SpeakerMessages speaker = mSpeakers.get(request.getDeviceId());
        if (speaker == null) {
            return PushProto.PushResponse.newBuilder().setErrCode(404)
                    .setErrMsg("device offline: " + request.getDeviceId()).build();
        }
        PushProto.MessageContent content = request.getSingleMessage().getContent();
        relayed.add(content.getPath());
        List<SpeakerMessages.Msg> replies = speaker.handle(content.getPath(), content.getPayload().toStringUtf8());
        for (SpeakerMessages.Msg reply : replies) {
            if (reply != replies.get(0)) pause(); // a speaker's answers come one by one, in order
            send(content.getSource(), Connection.Message.newBuilder()
                    .setType(Connection.MessageType.DATA)
                    .setCommon(common(ByteString.copyFromUtf8(UUID.randomUUID().toString())))
                    .setData(Connection.Data.newBuilder()
                            .setSrcToken(token(speaker.deviceId()))
                            .setDestToken(token(content.getSource()))
                            .setPayload(ByteString.copyFromUtf8(reply.toJson().toString())))
                    .build());
        }
        return PushProto.PushResponse.newBuilder().setErrMsg("sent").build();
    }

    /** A push connection: binds, unbinds and heartbeats until the client closes it. */
    private void connection(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        while (true) {
            int b0 = in.read();
            if (b0 < 0) break;
            int b1 = in.read();
            int op = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) len = ((in.read() & 0xff) << 8) | (in.read() & 0xff);
            else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) len = (len << 8) | (in.read() & 0xff);
            }
            byte[] mask = (b1 & 0x80) != 0 ? readFully(in, 4) : null;
            byte[] payload = readFully(in, (int) len);
            if (mask != null) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
            if (op == 8) {
                frame(socket, 8, new byte[0]);
                break;
            } else if (op == 9) {
                frame(socket, 10, payload);
            } else if (op == 1) {
                frame(socket, 1, payload); // heartbeat: the client waits for its token back
            } else if (op == 2) {
                Connection.Message message = Connection.Message.parseFrom(payload);
                if (message.getType() == Connection.MessageType.BIND) {
                    Connection.ClientToken token = message.getBind().getClientToken();
                    mBound.put(token.getClientId(), socket);
                    send(token.getClientId(), Connection.Message.newBuilder()
                            .setType(Connection.MessageType.BIND_ACK).setCommon(message.getCommon())
                            .setBindAck(Connection.BindAck.newBuilder().setClientToken(token)).build());
                } else if (message.getType() == Connection.MessageType.UNBIND) {
                    Connection.ClientToken token = message.getUnbind().getClientToken();
                    frame(socket, 2, Connection.Message.newBuilder()
                            .setType(Connection.MessageType.UNBIND_ACK).setCommon(message.getCommon())
                            .setUnbindAck(Connection.UnbindAck.newBuilder().setClientToken(token))
                            .build().toByteArray());
                    mBound.remove(token.getClientId(), socket);
                }
            }
        }
        mBound.values().remove(socket);
    }

    private void send(String clientId, Connection.Message message) {
        Socket socket = mBound.get(clientId);
        if (socket == null) return; // not connected: the message is dropped (not_offline)
        try {
            frame(socket, 2, message.toByteArray());
        } catch (IOException e) {
            mBound.remove(clientId, socket);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Connection.Common common(ByteString uuid) {
        return Connection.Common.newBuilder().setUuid(uuid).build();
    }

    private static Connection.ClientToken token(String clientId) {
        return Connection.ClientToken.newBuilder().setAppKey(APP_KEY).setClientId(clientId).build();
    }

    /** One unmasked server frame. */
    private static void frame(Socket socket, int op, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | op);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xff);
        }
        frame.write(payload);
        synchronized (socket) {
            socket.getOutputStream().write(frame.toByteArray());
            socket.getOutputStream().flush();
        }
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int off = 0, r; off < n; off += r) {
            if ((r = in.read(b, off, n - off)) < 0) throw new IOException("connection closed");
        }
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return c == -1 && line.size() == 0 ? null : line.toString("ISO-8859-1");
    }
}
