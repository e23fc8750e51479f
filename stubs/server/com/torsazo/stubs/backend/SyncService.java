/*
 * Stand-in for the data-sync server (data/network/api/DataSyncApi): keeps each account's alarms,
 * voice notes (agendas), voice queries and voice messages as the app uploads them, and pages them
 * back by update time ("history": at or before updated_at, 0 = from the newest; "latest": at or
 * after updated_at; newest first, page_size at most). The update time of an alarm or note is the
 * one the app sends in its content (content.updatedAt, set when the user changed it), which the
 * app's DataSyncManager also pages by; an item without one, and every other type, is stamped with
 * the server's clock. Items marked deleted (sync_opt 1) are kept so other clients learn of the
 * deletion. DELETE voice_query clears the account's queries.
 *   POST   /v1/api/users/me/{alarm|voice_note|voice_query|voice_message}   {items:[...]}
 *   GET    /v1/api/users/me/{type}/{history|latest}?updated_at&page_size
 *   DELETE /v1/api/users/me/voice_query
 * The session id travels in the Token header.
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

public final class SyncService implements BackendStandIn.Service {
    private static final String TYPES = "alarm|voice_note|voice_query|voice_message";
    private final Accounts mAccounts;
    /** wwid -> type -> item id -> item. */
    private final Map<String, Map<String, Map<String, JsonObject>>> mItems = new HashMap<>();
    private long mClock;

    SyncService(Accounts accounts) {
        mAccounts = accounts;
    }

    @Override
    public Reply serve(Call c) {
        boolean post = c.at("POST", "/v1/api/users/me/*");
        boolean get = !post && c.at("GET", "/v1/api/users/me/*/*");
        boolean delete = !post && !get && c.at("DELETE", "/v1/api/users/me/*");
        if (!post && !get && !delete) return null;
        String type = c.arg(0);
        if (!type.matches(TYPES)) return null;
        Accounts.Account a = mAccounts.bySession(c.header("Token"));
        if (a == null) return Reply.status(401, Reply.error(401, "invalid token"));
        if (post) {
            JsonElement items = c.obj().get("items");
            if (items != null && items.isJsonArray()) {
                for (JsonElement e : items.getAsJsonArray()) {
                    if (e.isJsonObject()) put(a.wwid, type, e.getAsJsonObject());
                }
            }
            return Reply.json(Reply.ok());
        }
        if (delete) {
            synchronized (this) {
                table(a.wwid, type).clear();
            }
            return Reply.json(Reply.ok());
        }
        String mode = c.arg(1);
        if (!mode.equals("history") && !mode.equals("latest")) return null;
        long at = parse(c.q("updated_at"), 0);
        int size = (int) parse(c.q("page_size"), 50);
        JsonObject r = Reply.ok();
        r.add("items", page(a.wwid, type, mode.equals("history"), at, size));
        r.addProperty("page_size", size);
        return Reply.json(r);
    }

    /**
     * Stores one item for an account (also how another stand-in, e.g. the dialogue server, records
     * a voice query). Its update time is the alarm's or note's own content.updatedAt; without one
     * the server stamps its clock (into the content too, for an alarm or note).
     */
    public synchronized void put(String wwid, String type, JsonObject item) {
        JsonObject copy = item.deepCopy();
        if (!copy.has("id")) copy.addProperty("id", java.util.UUID.randomUUID().toString());
        copy.addProperty("type", type);
        JsonObject content = copy.has("content") && copy.get("content").isJsonObject()
                ? copy.getAsJsonObject("content") : null;
        boolean ownTime = type.matches("alarm|voice_note") && content != null;
        long at;
        if (ownTime && content.has("updatedAt") && content.get("updatedAt").getAsLong() > 0) {
            at = content.get("updatedAt").getAsLong();
        } else {
            mClock = Math.max(mClock + 1, System.currentTimeMillis());
            at = mClock;
            if (ownTime) content.addProperty("updatedAt", at);
        }
        copy.addProperty("updated_at", at);
        table(wwid, type).put(copy.get("id").getAsString(), copy);
    }

    private synchronized JsonArray page(String wwid, String type, boolean history, long at, int size) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject item : table(wwid, type).values()) {
            long t = item.get("updated_at").getAsLong();
            if (history ? (at == 0 || t <= at) : t >= at) hits.add(item);
        }
        hits.sort((x, y) -> Long.compare(y.get("updated_at").getAsLong(), x.get("updated_at").getAsLong()));
        JsonArray out = new JsonArray();
        for (JsonObject item : hits.subList(0, Math.min(size, hits.size()))) out.add(item);
        return out;
    }

    private Map<String, JsonObject> table(String wwid, String type) {
        return mItems.computeIfAbsent(wwid, k -> new HashMap<>()).computeIfAbsent(type, k -> new LinkedHashMap<>());
    }

    private static long parse(String s, long dflt) {
        try {
            return s == null ? dflt : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
