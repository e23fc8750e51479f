/*
 * Stand-in for the device-list server (data/network/api/DeviceListApi): the speakers bound to each
 * account (a speaker binds itself during set-up through bind(), as the speaker stand-in does), the
 * bind record a set-up screen polls (/bind/record/device-id), and the user's voice settings
 * (v1/api/users/me/settings, stored under the key the app sends). The protobuf calls (bind list,
 * device-scene, unbind, device-info) are not served yet: their messages are generated from
 * src/main/proto, which is still being written.
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceService implements BackendStandIn.Service {
    private final Accounts mAccounts;
    /** device id -> {device_id, wwid, name, model, bind_time} */
    private final Map<String, JsonObject> mBound = new LinkedHashMap<>();
    private final Map<String, JsonObject> mSettings = new HashMap<>();

    DeviceService(Accounts accounts) {
        mAccounts = accounts;
    }

    /** Binds a speaker to the account with this wwid (the speaker's side of set-up). */
    public synchronized void bind(String wwid, String deviceId, String name, String model) {
        JsonObject d = new JsonObject();
        d.addProperty("device_id", deviceId);
        d.addProperty("wwid", wwid);
        d.addProperty("name", name);
        d.addProperty("model", model);
        d.addProperty("bind_time", System.currentTimeMillis());
        mBound.put(deviceId, d);
    }

    @Override
    public synchronized Reply serve(Call c) {
        if (c.at("GET", "/bind/record/device-id")) {
            JsonObject d = mBound.get(c.q("device_id"));
            JsonObject r = Reply.ok();
            r.addProperty("is_bound", d != null);
            r.addProperty("isBind", d != null);
            if (d != null) r.add("result", d);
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
}
