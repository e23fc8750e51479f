/*
 * Stand-in for the content servers: help items (query-guide), the entertainment feeds (IBO and
 * KIZPAD), book lists (Bookast, KIZPAD series and goods a page at a time, the astrology catalogue),
 * static JSON files (app_version.json, voice_trial.json,
 * music_promotion.json), all from stubs/backend-data.json; each account's favourites (categories
 * and items start from the data file, deleting removes them for that account); the intelligent
 * push switch (userfeedback /feedback stores what was sent); the post office's message records
 * (postoffice.carrier.example keeps every record posted).
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.torsazo.stubs.backend.Accounts.str;

public final class ContentService implements BackendStandIn.Service {
    private final Accounts mAccounts;
    private final Map<String, JsonArray> mFavourites = new HashMap<>();
    private final Map<String, JsonObject> mPushSwitch = new HashMap<>();
    /** The last intelligent push switch post of a user id (null when none came). */
    public synchronized JsonObject pushSwitchOf(String user) {
        return mPushSwitch.get(user);
    }

    /** Message records posted to the post office (display / click reports). */
    public final List<JsonObject> records = new ArrayList<>();

    ContentService(Accounts accounts) {
        mAccounts = accounts;
    }

    @Override
    public synchronized Reply serve(Call c) {
        JsonObject data = Data.get();
        if (c.at("GET", "/help_list")) return Reply.json(data.get("help_list"));
        if (c.at("GET", "/app_version.json") || c.at("GET", "/voice_trial.json") || c.at("GET", "/music_promotion.json")) {
            return Reply.json(data.getAsJsonObject("files").get(c.path.substring(1)));
        }
        // KIZPAD
        JsonObject kizpad = data.getAsJsonObject("kizpad");
        if (c.at("POST", "/v1/getCategory")) return Reply.json(list("categories", kizpad.get("categories")));
        if (c.at("POST", "/v2/getSeries")) {
            return Reply.json(page("series", pick(kizpad.getAsJsonObject("series"), c.obj(), "catgId"), c.obj(), kizpad));
        }
        if (c.at("POST", "/v1/getGoods")) {
            return Reply.json(page("goods", pick(kizpad.getAsJsonObject("goods"), c.obj(), "serId"), c.obj(), kizpad));
        }
        if (c.at("GET", "/v1/goods")) return Reply.json(list("goods", kizpad.get("recommended")));
        // Bookast
        JsonObject bookast = data.getAsJsonObject("bookast");
        if (c.at("POST", "/getCategory")) return Reply.json(list("categories", bookast.get("categories")));
        if (c.at("POST", "/getGoods")) {
            return Reply.json(list("goods", pick(bookast.getAsJsonObject("goods"), c.obj(), "catgId")));
        }
        // astrology catalogue
        if (c.at("GET", "/category")) return Reply.json(data.getAsJsonObject("astro").get("category"));
        // favourites
        if (c.at("GET", "/category_list") || c.at("GET", "/get_data") || c.at("GET", "/delete_data")) {
            Accounts.Account a = mAccounts.byAny(c.q("token"));
            if (a == null) return Reply.json(Reply.error(401, "invalid token"));
            JsonArray mine = mFavourites.computeIfAbsent(a.wwid,
                    k -> data.getAsJsonObject("favourites").getAsJsonArray("items").deepCopy());
            if (c.path.equals("/category_list")) return Reply.json(list("data", data.getAsJsonObject("favourites").get("categories")));
            if (c.path.equals("/get_data")) {
                JsonArray out = new JsonArray();
                for (JsonElement e : mine) {
                    if (String.valueOf(c.q("category_id")).equals(str(e.getAsJsonObject(), "categoryId"))) out.add(e);
                }
                return Reply.json(list("data", out));
            }
            List<String> ids = Arrays.asList(String.valueOf(c.q("ids")).split(","));
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (ids.contains(str(mine.get(i).getAsJsonObject(), "id"))) mine.remove(i);
            }
            return Reply.json(Reply.ok());
        }
        // intelligent push switch
        if (c.at("POST", "/feedback")) {
            JsonObject b = c.obj();
            String user = str(b, "wwid", "user_id", "userId");
            if (user != null) mPushSwitch.put(user, b);
            JsonObject r = Reply.ok();
            r.add("data", b);
            return Reply.json(r);
        }
        // post office
        if (c.host.equals("postoffice.carrier.example") && c.method.equals("POST")) {
            JsonObject b = c.obj();
            records.add(b);
            JsonObject r = Reply.ok();
            r.addProperty("errCode", "00");
            return Reply.json(r);
        }
        // IBO: category.json, goodsRecommended.json and one file per category name
        JsonObject ibo = data.getAsJsonObject("ibo");
        if (c.method.equals("GET") && c.path.length() > 1 && ibo.has(c.path.substring(1))) {
            return Reply.json(ibo.get(c.path.substring(1)));
        }
        return null;
    }

    private static JsonElement pick(JsonObject byKey, JsonObject body, String... names) {
        String key = str(body, names);
        JsonElement e = key == null ? null : byKey.get(key);
        return e == null ? new JsonArray() : e;
    }

    /**
     * One page of a list: "page" of the request body (1 when absent), page_size items of the
     * feed's data, and the paging cursor (next is null on the last page).
     */
    private static JsonObject page(String name, JsonElement all, JsonObject body, JsonObject feed) {
        JsonArray items = all.getAsJsonArray();
        String p = str(body, "page");
        int page = p == null ? 1 : (int) Double.parseDouble(p);
        int size = feed.get("page_size").getAsInt();
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) slice.add(items.get(i));
        JsonObject paging = new JsonObject();
        paging.addProperty("previous", page > 1 ? page - 1 : null);
        paging.addProperty("next", page * size < items.size() ? page + 1 : null);
        paging.addProperty("total", items.size());
        JsonObject r = list(name, slice);
        r.add("paging", paging);
        return r;
    }

    private static JsonObject list(String name, JsonElement items) {
        JsonObject r = Reply.ok();
        r.addProperty("errCode", "00");
        r.add(name, items);
        return r;
    }
}
