/*
 * Keeps app bindings registered with a push server and relays data messages between it and the
 * app. bind and unbind set Token states in tokenMap, keyed by app key, then sendBindUnbind sends a
 * BIND or UNBIND request for each pending token; BIND_ACK and UNBIND_ACK replies handled in
 * callback mark them confirmed. On disconnect confirmed binds revert to pending, and on reconnect
 * every pending request is resent from a single worker thread. Messages travel as protobuf bytes
 * or as UTF-8 JSON, as the connection manager chooses.
 */
package com.torsazo.be.connection.client;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.torsazo.be.connection.client.scheduler.IScheduler;
import com.torsazo.be.connection.client.websocket.WsConnectionManager;
import com.torsazo.be.connection.common.ProtocolUtil;
import com.torsazo.be.connection.proto.Connection;
import com.torsazo.be.connection.proto.Connection.Bind;
import com.torsazo.be.connection.proto.Connection.BindAck;
import com.torsazo.be.connection.proto.Connection.ClientToken;
import com.torsazo.be.connection.proto.Connection.Common;
import com.torsazo.be.connection.proto.Connection.Data;
import com.torsazo.be.connection.proto.Connection.DataAck;
import com.torsazo.be.connection.proto.Connection.Message;
import com.torsazo.be.connection.proto.Connection.MessageType;
import com.torsazo.be.connection.proto.Connection.OnlineAck;
import com.torsazo.be.connection.proto.Connection.Unbind;
import com.torsazo.be.connection.proto.Connection.UnbindAck;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushClient implements EventHandler {
    /**
     * Volatile so the double-checked getInstance sees a fully built client.
     */
    private static volatile PushClient instance;
    private IConnectionManager connectionManager;
    private MessageCallback callback;
    private static PushLog log = new PushLog(PushClient.class.getSimpleName());
    /**
     * App key to the tokens bound under it; sendBindUnbind drops an entry once its set is empty.
     */
    private Map<String, Set<Token>> tokenMap = new ConcurrentHashMap<>();
    /**
     * One thread, so reconnect resyncs run one at a time in the order they were queued.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Package-private; outside the package the client comes from getInstance, with a
     * WsConnectionManager by default.
     */
    PushClient() {
        connectionManager = new WsConnectionManager();
    }

    public static PushClient getInstance() {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    /**
     * Registers for events on whichever manager is set at this moment, so setConnectionManager
     * must come before start.
     */
    public void start() {
        connectionManager.start();
        connectionManager.addEventHandler(this);
    }

    public void stop() {
        connectionManager.stop();
        connectionManager.removeEventHandler(this);
        // Confirmed binds fall back to BIND_LOCAL so the next connect sends them again.
        unsetBindState();
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定设备
     * @param packageName 服务端验证用
     * @param appSecret 服务端验证用
     */
    public synchronized void bind(String appkey, String clientId, String packageName, String appSecret) {
        log.info("bind, appkey="+appkey+ ", clientId="+clientId + ", packageName="+packageName);
        log.info("before tokenMap refresh, tokenMap="+tokenMap);
        // For a known app key, the matching client id becomes BIND_LOCAL unless already
        // BIND_REMOTE, and every other client id under that key becomes UNBIND_LOCAL. E.g. holding
        // a (BIND_REMOTE) and binding b leaves a UNBIND_LOCAL and adds b as BIND_LOCAL, so
        // sendBindUnbind sends UNBIND for a and BIND for b.
        if (tokenMap.containsKey(appkey) && !tokenMap.get(appkey).isEmpty()) {
            Set<Token> tokens = tokenMap.get(appkey);
            boolean flag = false;
            for (Token token : tokens) {
                if (token.getClientId().equals(clientId)) {
                    flag = true;
                    if (!token.getState().equals(Token.TokenState.BIND_REMOTE)) {
                        token.setState(Token.TokenState.BIND_LOCAL);
                    }
                } else {
                    token.setState(Token.TokenState.UNBIND_LOCAL);
                }
            }
            if (!flag) {
                tokens.add(new Token(appkey, clientId, packageName, appSecret, Token.TokenState.BIND_LOCAL));
            }
        } else {
            // This put and get run under the instance lock, as does sendBindUnbind, so no other
            // bind or sync can change the entry between them.
            tokenMap.put(appkey, new HashSet<>());
            tokenMap.get(appkey).add(new Token(appkey, clientId, packageName, appSecret, Token.TokenState.BIND_LOCAL));
        }
        sendBindUnbind();
    }

    /**
     * Empty package name and secret are passed on as the credentials.
     */
    public void bind(String appkey, String clientId) {
        bind(appkey, clientId, "", "");
    }
    /**
     * Only the app key and client id of the token are used.
     */
    public void bind(Connection.ClientToken token) {
        String appKey = token.getAppKey();
        String clientId = token.getClientId();
        bind(appKey, clientId);
    }

    public synchronized void unbind(String appkey, String clientId) {
        log.info("unbind, appkey: " + appkey + ", clientId: " + clientId);
        log.info("before tokenMap refresh, tokenMap: " + tokenMap);
        // Unknown app key or empty set: nothing changes and nothing is sent.
        if (!tokenMap.containsKey(appkey) || tokenMap.get(appkey).isEmpty()) {
            return;
        }
        Set<Token> tokenSet = tokenMap.get(appkey);
        // An absent client id changes nothing, but the following sendBindUnbind still resends
        // every request that is still pending.
        for (Token token : tokenSet) {
            if (token.getClientId().equals(clientId)) {
                token.setState(Token.TokenState.UNBIND_LOCAL);
            }
        }
        sendBindUnbind();
    }

    /**
     * Each data message gets a fresh random UUID as its id, and it is discarded when sendMessage
     * finds the link down.
     */
    public void sendData(ClientToken srcToken, ClientToken destToken, byte[] payload) {
        Message.Builder builder = Message.newBuilder();
        builder.setType(MessageType.DATA);
        builder.setCommon(Common.newBuilder()
                .setUuid(ByteString.copyFromUtf8(UUID.randomUUID().toString())));
        builder.setData(Data.newBuilder()
                .setSrcToken(srcToken)
                .setDestToken(destToken)
                .setPayload(ByteString.copyFrom(payload)));
        sendMessage(builder.build());
    }

    public void setConnectUrl(String url) {
        connectionManager.setUrl(url);
    }

    public void setScheduler(IScheduler scheduler) {
        connectionManager.setScheduler(scheduler);
    }

    public void enableDebugLog(boolean enable) {
        PushLog.enableDebugLog(enable);
    }

    /**
     * Only swaps the reference and registers nothing with the new manager.
     */
    public void setConnectionManager(IConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    private synchronized void sendBindUnbind() {
        log.info("send bindUnbind, tokenMap: " + tokenMap);
        // token发生变化时，向服务器发送绑定信息
        Iterator<Map.Entry<String, Set<Token>>> outerIt = tokenMap.entrySet().iterator();
        while (outerIt.hasNext()) {
            Map.Entry<String, Set<Token>> entry = outerIt.next();
            Iterator<Token> innerIt = entry.getValue().iterator();
            while (innerIt.hasNext()) {
                Token token = innerIt.next();
                // BIND_LOCAL and UNBIND_LOCAL are left as they are after sending, so the request
                // goes out again on each call until an ack changes the state; INIT and BIND_REMOTE
                // send nothing.
                switch (token.getState()) {
                    case BIND_LOCAL:
                        Message.Builder bindMessage = Message.newBuilder();
                        bindMessage.setType(MessageType.BIND);
                        bindMessage.setCommon(Common.newBuilder()
                                .setUuid(ByteString.copyFromUtf8(UUID.randomUUID().toString())));
                        bindMessage.setBind(Bind.newBuilder()
                                .setClientToken(copyClientToken(token))
                                .setAppSecret(token.getAppSecret())
                                .setPackageName(token.getPackageName()));
                        sendMessage(bindMessage.build());
                        break;
                    case UNBIND_LOCAL:
                        Message.Builder unbindMessage = Message.newBuilder();
                        unbindMessage.setType(MessageType.UNBIND);
                        unbindMessage.setCommon(Common.newBuilder()
                                .setUuid(ByteString.copyFromUtf8(UUID.randomUUID().toString())));
                        unbindMessage.setUnbind(Unbind.newBuilder()
                                .setClientToken(copyClientToken(token)));
                        sendMessage(unbindMessage.build());
                        break;
                    case UNBIND_REMOTE:
                        // The server confirmed the unbind, so the token is forgotten, through the
                        // iterator to avoid a ConcurrentModificationException.
                        innerIt.remove();
                        break;
                    default:
                        break;
                }
            }
            // An app key whose last token was removed is dropped, so a later bind starts it
            // afresh.
            if (entry.getValue().isEmpty()) {
                outerIt.remove();
            }
        }
    }

    private void sendMessage(Message message) {
        // Nothing is queued: while disconnected the message is discarded, and binds come back
        // through the reconnect resync.
        if (connectionManager.isConnected()) {
            try {
                log.info("Send message " + message.getType());
                byte[] data;
                if (connectionManager.useProtobuf()) {
                    data = message.toByteArray();
                } else {
                    JSONObject json = ProtocolUtil.messageToIotJson(message, true);
                    data = json.toJSONString().getBytes("utf-8");
                }
                connectionManager.sendData(data);
            } catch (UnsupportedEncodingException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * The wire token carries only app key and client id; credentials travel in the Bind message
     * itself.
     */
    private ClientToken copyClientToken(Token token) {
        return ClientToken.newBuilder()
                .setAppKey(token.getAppkey())
                .setClientId(token.getClientId())
                .build();
    }

    @Override
    public void callback(EventType eventType, byte[] msg) {
        switch (eventType) {
            case RECEIVE_EVENT:
                try {
                    Message message;
                    // Decoding mirrors sendMessage: protobuf bytes, or UTF-8 JSON converted back
                    // to a Message.
                    if (connectionManager.useProtobuf()) {
                        message = Message.parseFrom(msg);
                    } else {
                        JSONObject json = JSONObject.parseObject(new String(msg, "utf-8"));
                        message = ProtocolUtil.iotJsonToMessage(json, false);
                    }
                    log.info("Receive message: " + message.getType());
                    switch (message.getType()) {
                        case BIND_ACK:
                            BindAck bindAck = message.getBindAck();
                            ClientToken clientToken = bindAck.getClientToken();
                            log.info(String.format("Receive bindAck: %s,%s", clientToken.getAppKey(), clientToken.getClientId()));
                            // 将服务器绑定成功的设备状态置为BIND_REMOTE
                            String appkey = bindAck.getClientToken().getAppKey();
                            // Acks for an app key not in tokenMap are ignored. A match moves the
                            // token to BIND_REMOTE so it is no longer resent.
                            if (tokenMap.containsKey(appkey)) {
                                for (Token token : tokenMap.get(appkey)) {
                                    // 更新bind状态
                                    if (token.getClientId().equals(clientToken.getClientId())) {
                                        token.setState(Token.TokenState.BIND_REMOTE);
                                    }
                                }
                            }
                            break;
                        case UNBIND_ACK:
                            UnbindAck unbindAck = message.getUnbindAck();
                            ClientToken clientToken1 = unbindAck.getClientToken();
                            log.info(String.format("Receive unbindAck: %s,%s", clientToken1.getAppKey(), clientToken1.getClientId()));
                            // 将unbind信息同步到本地
                            String appkey1 = unbindAck.getClientToken().getAppKey();
                            // UNBIND_REMOTE tokens stay in the set until the next sendBindUnbind
                            // removes them.
                            if (tokenMap.containsKey(appkey1)) {
                                    for (Token token : tokenMap.get(appkey1)) {
                                        // 更新unbind状态
                                        if (token.getClientId().equals(clientToken1.getClientId())) {
                                            token.setState(Token.TokenState.UNBIND_REMOTE);
                                        }
                                    }
                            }
                            break;
                        case DATA:
                            Data data = message.getData();
                            // Only a WsConnectionManager transport gets a DATA_ACK. It reuses the
                            // message uuid and swaps source and destination tokens so the ack is
                            // addressed back to the sender.
                            if (connectionManager instanceof WsConnectionManager) {
                                // 回复消息ACK
                                Message.Builder ack = Message.newBuilder();
                                ack.setType(MessageType.DATA_ACK)
                                        .setCommon(Common.newBuilder()
                                                .setUuid(message.getCommon().getUuid())
                                                .build())
                                        .setDataAck(DataAck.newBuilder()
                                                .setDestToken(data.getSrcToken())
                                                .setSrcToken(data.getDestToken())
                                                .build());
                                sendMessage(ack.build());
                            }
                            // The app key handed on is the destination token's.
                            if (callback != null) {
                                callback.onReceive(message.getCommon().getUuid().toStringUtf8(),
                                        data.getDestToken().getAppKey(),
                                        data.getPayload().toByteArray());
                            }
                            break;
                        case ONLINE:
                            // ONLINE is answered with an ONLINE_ACK built the same way: same uuid,
                            // tokens swapped.
                            Message.Builder ack = Message.newBuilder();
                            ack.setType(MessageType.ONLINE_ACK)
                                    .setCommon(Common.newBuilder()
                                            .setUuid(message.getCommon().getUuid())
                                            .build())
                                    .setOnlineAck(OnlineAck.newBuilder()
                                            .setDestToken(message.getOnline().getSrcToken())
                                            .setSrcToken(message.getOnline().getDestToken()));
                            sendMessage(ack.build());
                            break;
                        default:
                            log.info("Receive message type: " + message.getType().name());
                            break;
                    }
                } catch (InvalidProtocolBufferException | UnsupportedEncodingException e) {
                    log.error(e.getMessage(), e);
                }
                break;
            case DISCONNECT_EVENT:
                if (callback != null) {
                    callback.onConnectStateChange(false);
                }
                unsetBindState();
                break;
            case CONNECT_EVENT:
                if (callback != null) {
                    callback.onConnectStateChange(true);
                }
                // The resync runs on the worker thread instead of the event thread; falling into
                // default has no effect.
                syncBindUnbind();
            default:
                break;
        }
    }

    private void syncBindUnbind() {
        // Runs on the single worker thread while other threads may change tokenMap; the
        // ConcurrentHashMap iterators tolerate this, and sendBindUnbind holds the instance lock
        // that bind also takes, since the inner HashSets are not thread-safe.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                sendBindUnbind();
            }
        });
    }

    /**
     * 网络断开时，解绑远端绑定，在下次网络连接恢复时重新向远端发送绑定信息。
     */
    private synchronized void unsetBindState() {
        // Only BIND_REMOTE changes. Pending UNBIND_LOCAL tokens keep their state and are resent on
        // reconnect too, and nothing is sent here.
        Iterator<Map.Entry<String, Set<Token>>> iterator = tokenMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Set<Token>> entry = iterator.next();
            Set<Token> tokens = entry.getValue();
            for (Token token : tokens) {
                if (Token.TokenState.BIND_REMOTE.equals(token.getState())) {
                    token.setState(Token.TokenState.BIND_LOCAL);
                }
            }
        }
        log.info("Unset bind state: " + tokenMap);
    }


    @Override
    public int getNotifyPriority() {
        return 0;
    }
}
