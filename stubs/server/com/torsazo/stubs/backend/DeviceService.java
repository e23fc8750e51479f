/*
 * Stand-in for the device-list server (data/network/api/DeviceListApi): the speakers bound to each
 * account (a speaker binds itself during set-up through bind(), as the speaker stand-in does), the
 * bind record a set-up screen polls (/bind/record/device-id), and the user's voice settings
 * (v1/api/users/me/settings, stored under the key the app sends). The protobuf calls: GET bind?wwid
 * (the account's speakers), GET device-scene?wwid (speakers plus the account's scenes), PUT unbind,
 * POST device-info (the phone's info is kept per device id).
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonObject;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.be.ticassistant.DeviceAndSceneProto;
import com.torsazo.be.ticassistant.DeviceInfoProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceService implements BackendStandIn.Service {
    private final Accounts mAccounts;
    /** device id -> {device_id, wwid, name, model, bind_time} */
    private final Map<String, JsonObject> mBound = new LinkedHashMap<>();
    private final Map<String, JsonObject> mSettings = new HashMap<>();
    private final Map<String, DeviceInfoProto.DeviceInfoRequest> mPhones = new HashMap<>();
    private final IotService mIot;
    private final LinkedService mLinked;

    DeviceService(Accounts accounts, IotService iot, LinkedService linked) {
        mAccounts = accounts;
        mIot = iot;
        mLinked = linked;
    }

    /** Binds a speaker to the account with this wwid (the speaker's side of set-up); it brings its vouchers. */
    public synchronized void bind(String wwid, String deviceId, String name, String model) {
        JsonObject d = new JsonObject();
        d.addProperty("device_id", deviceId);
        d.addProperty("wwid", wwid);
        d.addProperty("name", name);
        d.addProperty("model", model);
        d.addProperty("bind_time", System.currentTimeMillis());
        mBound.put(deviceId, d);
        mLinked.grantVouchers(wwid, deviceId, model);
    }

    @Override
    public synchronized Reply serve(Call c) throws Exception {
        if (c.at("GET", "/bind") || c.at("GET", "/device-scene")) {
            String wwid = c.q("wwid");
            if (mAccounts.byAny(wwid) == null) {
                return Reply.proto(TicAssistantProto.TicAssistantResponse.newBuilder()
                        .setErrCode(401).setErrMsg("unknown user").build().toByteArray());
            }
            String owner = mAccounts.byAny(wwid).wwid;
            if (c.path.equals("/bind")) {
                TicAssistantProto.BindInfoResponse.Builder list = TicAssistantProto.BindInfoResponse.newBuilder();
                for (JsonObject d : mBound.values()) if (owner.equals(d.get("wwid").getAsString())) list.addBindInfo(info(d));
                return Reply.proto(TicAssistantProto.TicAssistantResponse.newBuilder()
                        .setErrMsg("success").setBindInfoResponse(list).build().toByteArray());
            }
            DeviceAndSceneProto.DeviceAndSceneResponse.Builder r = DeviceAndSceneProto.DeviceAndSceneResponse.newBuilder()
                    .setErrMsg("success");
            for (JsonObject d : mBound.values()) if (owner.equals(d.get("wwid").getAsString())) r.addDevices(info(d));
            for (JsonObject sc : mIot.scenesOf(owner)) {
                r.addScenes(DeviceAndSceneProto.SceneInfo.newBuilder()
                        .setScenarioId(sc.get("id").getAsInt())
                        .setName(sc.has("name") ? sc.get("name").getAsString() : ""));
            }
            return Reply.proto(r.build().toByteArray());
        }
        if (c.at("PUT", "/unbind")) {
            TicAssistantProto.TicAssistantRequest req = TicAssistantProto.TicAssistantRequest.parseFrom(c.body);
            JsonObject d = mBound.get(req.getDeviceId());
            TicAssistantProto.TicAssistantResponse.Builder r = TicAssistantProto.TicAssistantResponse.newBuilder();
            if (d == null || !d.get("wwid").getAsString().equals(ownerOf(req.getWwid()))) {
                r.setErrCode(404).setErrMsg("not bound");
            } else {
                mBound.remove(req.getDeviceId());
                r.setErrMsg("success");
            }
            return Reply.proto(r.build().toByteArray());
        }
        if (c.at("POST", "/device-info")) {
            DeviceInfoProto.DeviceInfoRequest req = DeviceInfoProto.DeviceInfoRequest.parseFrom(c.body);
            mPhones.put(req.getDeviceId(), req);
            return Reply.proto(DeviceInfoProto.DeviceInfoResponse.newBuilder().setErrMsg("success").build().toByteArray());
        }
        if (c.at("GET", "/bind/record/device-id")) {
            JsonObject d = mBound.get(c.q("device_id"));
            JsonObject r = Reply.ok();
            r.addProperty("ok", d != null);
            if (d != null) {
                Accounts.Account owner = mAccounts.byWwid(d.get("wwid").getAsString());
                JsonObject rec = new JsonObject();
                rec.addProperty("wwid", d.get("wwid").getAsString());
                if (owner != null) {
                    JsonObject info = mAccounts.info(owner, null);
                    if (info.has("nick_name")) rec.add("nickname", info.get("nick_name"));
                    if (info.has("phone")) rec.add("phone", info.get("phone"));
                }
                r.add("bind_record_resp", rec);
            }
            return Reply.json(r);
        }
        if (c.at("GET", "/v1/api/users/me/settings")) {
            JsonObject r = Reply.ok();
            r.add("settings", mSettings.getOrDefault(c.q("wwid"), new JsonObject()));
            return Reply.json(r);
        }
        if (c.at("POST", "/v1/api/users/me/settings")) {
            String key = c.header("wwid");
            if (key == null || mAccounts.byAny(key) == null) return Reply.json(Reply.error(401, "invalid user"));
            JsonObject s = mSettings.computeIfAbsent(key, k -> new JsonObject());
            for (Map.Entry<String, com.google.gson.JsonElement> e : c.obj().entrySet()) s.add(e.getKey(), e.getValue());
            return Reply.json(Reply.ok());
        }
        return null;
    }

    private String ownerOf(String key) {
        Accounts.Account a = mAccounts.byAny(key);
        return a == null ? "" : a.wwid;
    }

    private static TicAssistantProto.BindInfo info(JsonObject d) {
        return TicAssistantProto.BindInfo.newBuilder()
                .setDeviceId(d.get("device_id").getAsString())
                .setDeviceName(d.get("name").getAsString())
                .setDeviceType(ConstantProto.DeviceType.TIC_HOME)
                .setWwid(d.get("wwid").getAsString())
                .setModel(d.get("model").getAsString())
                .setUpdatedAt(d.get("bind_time").getAsLong())
                .build();
    }
}
