package com.torsazo.be.connection.common;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.torsazo.be.connection.proto.Connection.Bind;
import com.torsazo.be.connection.proto.Connection.BindAck;
import com.torsazo.be.connection.proto.Connection.ClientToken;
import com.torsazo.be.connection.proto.Connection.Common;
import com.torsazo.be.connection.proto.Connection.Data;
import com.torsazo.be.connection.proto.Connection.DataAck;
import com.torsazo.be.connection.proto.Connection.Message;
import com.torsazo.be.connection.proto.Connection.MessageType;
import com.torsazo.be.connection.proto.Connection.Online;
import com.torsazo.be.connection.proto.Connection.OnlineAck;
import com.torsazo.be.connection.proto.Connection.Unbind;
import com.torsazo.be.connection.proto.Connection.UnbindAck;

import java.nio.charset.StandardCharsets;

/**
 * Converts push connection frames to and from the JSON form used on the IoT (MQTT) transport:
 * {"type":"DATA","uuid":"...","src_token":{"app_key":..,"client_id":..},"dest_token":{..},
 * "payload":"..."} and, for BIND, "client_token", "app_secret", "package_name".
 */
public class ProtocolUtil {

    /**
     * @param base64Payload true: the data payload is written as Base64; false: as UTF-8 text.
     */
    public static JSONObject messageToIotJson(Message message, boolean base64Payload) {
        JSONObject json = new JSONObject();
        json.put("type", message.getType().name());
        json.put("uuid", message.getCommon().getUuid().toStringUtf8());
        switch (message.getType()) {
            case BIND:
                json.put("client_token", tokenToJson(message.getBind().getClientToken()));
                json.put("app_secret", message.getBind().getAppSecret());
                json.put("package_name", message.getBind().getPackageName());
                break;
            case BIND_ACK:
                json.put("client_token", tokenToJson(message.getBindAck().getClientToken()));
                break;
            case UNBIND:
                json.put("client_token", tokenToJson(message.getUnbind().getClientToken()));
                break;
            case UNBIND_ACK:
                json.put("client_token", tokenToJson(message.getUnbindAck().getClientToken()));
                break;
            case DATA:
                Data data = message.getData();
                json.put("src_token", tokenToJson(data.getSrcToken()));
                json.put("dest_token", tokenToJson(data.getDestToken()));
                byte[] payload = data.getPayload().toByteArray();
                json.put("payload", base64Payload
                        ? Base64.encodeToString(payload, Base64.NO_WRAP)
                        : new String(payload, StandardCharsets.UTF_8));
                break;
            case DATA_ACK:
                json.put("src_token", tokenToJson(message.getDataAck().getSrcToken()));
                json.put("dest_token", tokenToJson(message.getDataAck().getDestToken()));
                break;
            case ONLINE:
                json.put("src_token", tokenToJson(message.getOnline().getSrcToken()));
                json.put("dest_token", tokenToJson(message.getOnline().getDestToken()));
                break;
            case ONLINE_ACK:
                json.put("src_token", tokenToJson(message.getOnlineAck().getSrcToken()));
                json.put("dest_token", tokenToJson(message.getOnlineAck().getDestToken()));
                break;
            default:
                break;
        }
        return json;
    }

    /**
     * @param base64Payload true: the data payload is read as Base64; false: as UTF-8 text.
     */
    public static Message iotJsonToMessage(JSONObject json, boolean base64Payload) {
        MessageType type = MessageType.valueOf(json.getString("type"));
        Message.Builder builder = Message.newBuilder()
                .setType(type)
                .setCommon(Common.newBuilder().setUuid(
                        ByteString.copyFromUtf8(nonNull(json.getString("uuid")))));
        switch (type) {
            case BIND:
                builder.setBind(Bind.newBuilder()
                        .setClientToken(jsonToToken(json.getJSONObject("client_token")))
                        .setAppSecret(nonNull(json.getString("app_secret")))
                        .setPackageName(nonNull(json.getString("package_name"))));
                break;
            case BIND_ACK:
                builder.setBindAck(BindAck.newBuilder()
                        .setClientToken(jsonToToken(json.getJSONObject("client_token"))));
                break;
            case UNBIND:
                builder.setUnbind(Unbind.newBuilder()
                        .setClientToken(jsonToToken(json.getJSONObject("client_token"))));
                break;
            case UNBIND_ACK:
                builder.setUnbindAck(UnbindAck.newBuilder()
                        .setClientToken(jsonToToken(json.getJSONObject("client_token"))));
                break;
            case DATA:
                String payload = nonNull(json.getString("payload"));
                builder.setData(Data.newBuilder()
                        .setSrcToken(jsonToToken(json.getJSONObject("src_token")))
                        .setDestToken(jsonToToken(json.getJSONObject("dest_token")))
                        .setPayload(base64Payload
                                ? ByteString.copyFrom(Base64.decode(payload, Base64.NO_WRAP))
                                : ByteString.copyFromUtf8(payload)));
                break;
            case DATA_ACK:
                builder.setDataAck(DataAck.newBuilder()
                        .setSrcToken(jsonToToken(json.getJSONObject("src_token")))
                        .setDestToken(jsonToToken(json.getJSONObject("dest_token"))));
                break;
            case ONLINE:
                builder.setOnline(Online.newBuilder()
                        .setSrcToken(jsonToToken(json.getJSONObject("src_token")))
                        .setDestToken(jsonToToken(json.getJSONObject("dest_token"))));
                break;
            case ONLINE_ACK:
                builder.setOnlineAck(OnlineAck.newBuilder()
                        .setSrcToken(jsonToToken(json.getJSONObject("src_token")))
                        .setDestToken(jsonToToken(json.getJSONObject("dest_token"))));
                break;
            default:
                break;
        }
        return builder.build();
    }

    private static JSONObject tokenToJson(ClientToken token) {
        JSONObject json = new JSONObject();
        json.put("app_key", token.getAppKey());
        json.put("client_id", token.getClientId());
        return json;
    }

    private static ClientToken jsonToToken(JSONObject json) {
        if (json == null) {
            return ClientToken.getDefaultInstance();
        }
        return ClientToken.newBuilder()
                .setAppKey(nonNull(json.getString("app_key")))
                .setClientId(nonNull(json.getString("client_id")))
                .build();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
