/*
 * Stand-in for the smart-home servers (smarthome-v2.vendor-one.example: IoT devices;
 * scene.vendor-one.example: scenes). Per account: syncing a linked vendor type copies that
 * vendor's devices from stubs/backend-data.json ("iot_devices"); devices can be renamed or moved
 * to a room (PUT), given commands (their last command is kept), and a vendor revoked (its devices
 * go). Scenes are created, updated, deleted and executed as sent; templates come from the data
 * file. The token travels in the "token" header.
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torsazo.stubs.backend.Accounts.str;

public final class IotService implements BackendStandIn.Service {
    private final Accounts mAccounts;
    /** wwid -> device id -> device. */
    private final Map<String, Map<String, JsonObject>> mDevices = new HashMap<>();
    /** scene id -> scene (each carries its owner's wwid). */
    private final Map<Integer, JsonObject> mScenes = new LinkedHashMap<>();
    private int mNextScene = 1;

    IotService(Accounts accounts) {
        mAccounts = accounts;
    }

    /** The scenes an account created (for the device-scene list). */
    synchronized List<JsonObject> scenesOf(String wwid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : mScenes.values()) if (wwid.equals(str(s, "owner"))) out.add(s);
        return out;
    }

    @Override
    public synchronized Reply serve(Call c) {
        if (c.at("POST", "/ifttt/scenarios/execute")) {
            JsonObject scene = mScenes.get(intOf(str(c.obj(), "scenario_id", "id", "scenarioId")));
            if (scene == null) return Reply.json(iot(404, "no such scene", null));
            scene.addProperty("last_executed", System.currentTimeMillis());
            return Reply.json(iot(0, "success", null));
        }
        // The templates are the same for everyone: the app asks for them with an empty token.
        if (c.at("GET", "/ifttt/scenario_templates")) {
            JsonObject data = new JsonObject();
            data.add("templates", Data.get().getAsJsonArray("scene_templates"));
            return Reply.json(iot(0, "success", data));
        }
        if (!c.path.startsWith("/ifttt/") && !c.path.startsWith("/v1/api/users/me/devices")
                && !c.path.startsWith("/v1/api/users/me/auths")) {
            return null;
        }
        Accounts.Account a = mAccounts.byAny(c.header("token"));
        if (a == null) return Reply.status(401, iot(401, "invalid token", null));
        Map<String, JsonObject> devices = mDevices.computeIfAbsent(a.wwid, k -> new LinkedHashMap<>());
        if (c.at("GET", "/v1/api/users/me/devices")) {
            JsonArray list = new JsonArray();
            for (JsonObject d : devices.values()) {
                if (c.q("type") == null || c.q("type").isEmpty() || c.q("type").equals(str(d, "type"))) list.add(d);
            }
            JsonObject r = Reply.ok();
            r.add("devices", list);
            return Reply.json(r);
        }
        if (c.at("POST", "/v1/api/users/me/devices/sync")) {
            // An empty type syncs again every vendor the account has devices of.
            List<String> types = new ArrayList<>();
            if (c.q("type") != null && !c.q("type").isEmpty()) types.add(c.q("type"));
            else for (JsonObject d : devices.values()) if (!types.contains(str(d, "type"))) types.add(str(d, "type"));
            for (String type : types) {
                JsonElement vendor = Data.get().getAsJsonObject("iot_devices").get(type);
                if (vendor == null) return Reply.json(Reply.error(404, "no such vendor"));
                for (JsonElement e : vendor.getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject().deepCopy();
                    d.addProperty("wwid", a.wwid);
                    d.addProperty("type", type);
                    devices.putIfAbsent(str(d, "device_id"), d);
                }
            }
            return Reply.json(Reply.ok());
        }
        if (c.at("PUT", "/v1/api/users/me/devices")) {
            JsonObject b = c.obj();
            JsonObject d = devices.get(str(b, "device_id", "deviceId", "id"));
            if (d == null) return Reply.json(Reply.error(404, "no such device"));
            for (Map.Entry<String, JsonElement> e : b.entrySet()) {
                if (!e.getKey().equals("device_id") && !e.getKey().equals("deviceId")) d.add(e.getKey(), e.getValue());
            }
            return Reply.json(Reply.ok());
        }
        if (c.at("POST", "/v1/api/users/me/devices/execute")) {
            JsonObject b = c.obj();
            JsonObject d = devices.get(str(b, "device_id", "deviceId", "id"));
            if (d == null) return Reply.json(Reply.error(404, "no such device"));
            d.add("last_command", b);
            return Reply.json(Reply.ok());
        }
        if (c.at("GET", "/v1/api/users/me/auths")) {
            JsonArray list = new JsonArray();
            for (String type : Data.get().getAsJsonObject("iot_devices").keySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("type", type);
                boolean linked = false;
                for (JsonObject d : devices.values()) linked |= type.equals(str(d, "type"));
                o.addProperty("is_bound", linked);
                list.add(o);
            }
            JsonObject r = Reply.ok();
            r.add("auths", list);
            return Reply.json(r);
        }
        if (c.at("POST", "/v1/api/users/me/auths/*/revoke")) {
            devices.values().removeIf(d -> c.arg(0).equals(str(d, "type")));
            return Reply.json(Reply.ok());
        }
        if (c.at("GET", "/ifttt/scenarios")) {
            JsonArray list = new JsonArray();
            for (JsonObject s : mScenes.values()) if (a.wwid.equals(str(s, "owner"))) list.add(s);
            JsonObject data = new JsonObject();
            data.add("scenarios", list);
            return Reply.json(iot(0, "success", data));
        }
        if (c.at("POST", "/ifttt/scenarios")) {
            JsonObject s = c.obj();
            int id = mNextScene++;
            s.addProperty("scenario_id", id);
            s.addProperty("owner", a.wwid);
            mScenes.put(id, s);
            return Reply.json(iot(0, "success", s));
        }
        if (c.at("PUT", "/ifttt/scenarios/*") || c.at("DELETE", "/ifttt/scenarios/*")) {
            int id = intOf(c.arg(0));
            JsonObject old = mScenes.get(id);
            if (old == null || !a.wwid.equals(str(old, "owner"))) return Reply.json(iot(404, "no such scene", null));
            if (c.method.equals("DELETE")) {
                mScenes.remove(id);
                return Reply.json(iot(0, "success", null));
            }
            JsonObject s = c.obj();
            s.addProperty("scenario_id", id);
            s.addProperty("owner", a.wwid);
            mScenes.put(id, s);
            return Reply.json(iot(0, "success", s));
        }
        return null;
    }

    /** The scene servers' answer shape: code (0 = success), desc, data. */
    private static JsonObject iot(int code, String desc, JsonElement data) {
        JsonObject o = code == 0 ? Reply.ok() : Reply.error(code, desc);
        o.addProperty("desc", desc);
        if (data != null) o.add("data", data);
        return o;
    }

    private static int intOf(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
