/*
 * Stand-in for the linked-service servers: third-party auth state per account (the auth list from
 * stubs/backend-data.json marked with what the account bound; bind through /oauth/outer, read
 * through /oauth/info/token, unbind through oauth2/revoke/session-id?type; the auth_url it hands out
 * is its own /oauth/authorize page, which binds the type for the account whose token it carries;
 * the chosen music service per choice name, listed with the user name it was linked with; a bound
 * service's token refresh), music vouchers (a speaker bound to an account brings the vouchers that
 * the data file lists for its model, status 0 until redeemed at a linked provider, then 1) and
 * programs (res1/activitycenter), billing (res1.carrier.example: validity data and purchase checks
 * answer unpaid, as does the KKBOX subscription check ("00": may buy; "1401": still valid); only a
 * test's own call, setPaid, records a paid partner, which then also shows in the purchase history
 * and in the friDay extra subscription/valid flags), and TaxiGo (profile, saved locations with the
 * favourites of the data file, OAuth link/unlink on taxi.carrier.example and taxi-auth.example).
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.torsazo.stubs.backend.Accounts.str;

public final class LinkedService implements BackendStandIn.Service {
    private final Accounts mAccounts;
    /** wwid -> auth type -> what the bind sent. */
    private final Map<String, Map<String, JsonObject>> mBound = new HashMap<>();
    /** wwid -> partner id -> expiry date (set only by setPaid). */
    private final Map<String, Map<String, String>> mPaid = new HashMap<>();
    /** wwid -> TaxiGo profile {locations:{...}} */
    private final Map<String, JsonObject> mTaxi = new HashMap<>();
    private final Map<String, Boolean> mTaxiLinked = new HashMap<>();
    private final Map<String, JsonArray> mRegistered = new HashMap<>();
    /** wwid -> choice name -> chosen type. */
    private final Map<String, Map<String, String>> mChoices = new HashMap<>();
    /** wwid -> paid orders (setPaid). */
    private final Map<String, JsonArray> mOrders = new HashMap<>();
    /** wwid -> voucher code -> voucher {name, content_provider, voucher_code, device_serial_no, device_model_name, status}. */
    private final Map<String, Map<String, JsonObject>> mVouchers = new HashMap<>();

    LinkedService(Accounts accounts) {
        mAccounts = accounts;
    }

    /** For a test's own purchase only: marks a partner's service as paid until the given date. */
    public synchronized void setPaid(String wwid, String partnerId, String expiredDate) {
        mPaid.computeIfAbsent(wwid, k -> new HashMap<>()).put(partnerId, expiredDate);
        JsonObject order = new JsonObject();
        JsonElement products = Data.get().getAsJsonObject("products").get(partnerId);
        order.addProperty("productName", products == null || products.getAsJsonArray().size() == 0 ? partnerId
                : str(products.getAsJsonArray().get(0).getAsJsonObject(), "productName"));
        order.addProperty("purchaseTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.addProperty("status", 1);
        order.addProperty("partnerId", partnerId);
        mOrders.computeIfAbsent(wwid, k -> new JsonArray()).add(order);
    }

    private static final Map<String, String> PARTNERS = Map.of("friday-music", "PARTNER0002", "kkbox-music", "PARTNER0003");
    /** A voucher's provider name -> the auth type it is linked as. */
    private static final Map<String, String> PROVIDER_TYPES = Map.of("music-friday", "friday-music", "music-kkbox", "kkbox-music");

    /** A speaker bound to the account brings the vouchers the data file lists for its model, once per speaker. */
    synchronized void grantVouchers(String wwid, String deviceId, String model) {
        JsonElement listed = Data.get().getAsJsonObject("vouchers").get(model);
        if (listed == null) return;
        Map<String, JsonObject> mine = mVouchers.computeIfAbsent(wwid, k -> new LinkedHashMap<>());
        for (int i = 0; i < listed.getAsJsonArray().size(); i++) {
            String code = deviceId + "-" + (i + 1);
            if (mine.containsKey(code)) continue;
            JsonObject v = listed.getAsJsonArray().get(i).getAsJsonObject().deepCopy();
            v.addProperty("voucher_code", code);
            v.addProperty("device_serial_no", deviceId);
            v.addProperty("device_model_name", model);
            v.addProperty("status", 0);
            mine.put(code, v);
        }
    }

    /** Redeems one of the account's vouchers at a provider: "00", "122" (provider not linked) or "404". */
    private String redeem(Accounts.Account a, String code, String provider) {
        JsonObject v = mVouchers.getOrDefault(a.wwid, new HashMap<>()).get(code);
        if (v == null) return "404";
        if (!bound(a.wwid).containsKey(PROVIDER_TYPES.getOrDefault(provider, String.valueOf(provider)))) return "122";
        v.addProperty("status", 1);
        return "00";
    }

    private static String redeemMessage(String code) {
        return "00".equals(code) ? "success" : "122".equals(code) ? "service not linked" : "no such voucher";
    }

    private boolean paid(String wwid, String type) {
        return mPaid.getOrDefault(wwid, new HashMap<>()).containsKey(PARTNERS.get(type));
    }

    /** The stand-in's own authorization page for a type, for the account the token belongs to. */
    private static String authUrl(Call c, String type, String token) {
        return "https://" + c.host + "/oauth/authorize?type=" + java.net.URLEncoder.encode(type,
                java.nio.charset.StandardCharsets.UTF_8) + "&token=" + token;
    }

    @Override
    public synchronized Reply serve(Call c) {
        // ---- auth list / bind state (DeviceListApi, AccountApi revoke)
        if (c.at("GET", "/oauth/conf/token")) {
            Accounts.Account a = mAccounts.bySession(c.header("token"));
            if (a == null) return Reply.json(Reply.error(401, "invalid token"));
            JsonObject r = Reply.ok();
            JsonArray groups = Data.get().getAsJsonArray("auth_list").deepCopy();
            for (JsonElement g : groups) {
                for (JsonElement item : g.getAsJsonObject().getAsJsonArray("oauth_info")) {
                    JsonObject o = item.getAsJsonObject();
                    o.addProperty("is_bound", bound(a.wwid).containsKey(o.get("type").getAsString()));
                    if (o.has("auth_url") && o.get("auth_url").getAsString().isEmpty()) {
                        o.addProperty("auth_url", authUrl(c, o.get("type").getAsString(), c.header("token")));
                    }
                }
            }
            r.add("oauth_service_info", groups);
            return Reply.json(r);
        }
        if (c.at("GET", "/oauth/conf/choice/items")) {
            Accounts.Account a = mAccounts.bySession(c.header("token"));
            if (a == null) return Reply.json(Reply.error(401, "invalid token"));
            JsonObject r = Reply.ok();
            JsonElement items = Data.get().getAsJsonObject("auth_choices").get(String.valueOf(c.q("choice_name")));
            JsonArray out = items == null ? new JsonArray() : items.getAsJsonArray().deepCopy();
            for (JsonElement e : out) {
                JsonObject o = e.getAsJsonObject();
                String type = o.get("type").getAsString();
                o.addProperty("is_bound", bound(a.wwid).containsKey(type));
                o.addProperty("auth_url", authUrl(c, type, c.header("token")));
                if (bound(a.wwid).containsKey(type)) {
                    o.addProperty("access_token", str(bound(a.wwid).get(type), "access_token"));
                    o.addProperty("username", str(bound(a.wwid).get(type), "account"));
                }
            }
            r.add("oauth_items", out);
            r.addProperty("checked_type", mChoices.getOrDefault(a.wwid, new HashMap<>())
                    .getOrDefault(String.valueOf(c.q("choice_name")), ""));
            return Reply.json(r);
        }
        if (c.at("POST", "/oauth/conf/choices")) {
            Accounts.Account a = mAccounts.bySession(c.header("token"));
            if (a == null) return Reply.json(Reply.error(401, "invalid token"));
            JsonObject choice = c.obj();
            String name = str(choice, "choice_name");
            String type = str(choice, "type");
            mChoices.computeIfAbsent(a.wwid, k -> new HashMap<>()).put(String.valueOf(name), type == null ? "" : type);
            JsonObject r = Reply.ok();
            r.add("choice_data", choice);
            return Reply.json(r);
        }
        if (c.at("GET", "/oauth/authorize")) {
            // The provider's sign-in page: opening it signs the account in and links the type.
            Accounts.Account a = mAccounts.bySession(c.q("token"));
            if (a == null) return Reply.text("text/html; charset=utf-8", "<html><body>Sign-in failed</body></html>");
            JsonObject record = new JsonObject();
            record.addProperty("type", c.q("type"));
            record.addProperty("account", a.user);
            record.addProperty("uid", a.wwid);
            record.addProperty("access_token", c.q("type") + "-" + java.util.UUID.randomUUID());
            bound(a.wwid).put(c.q("type"), record);
            return Reply.text("text/html; charset=utf-8", "<html><body>Linked</body></html>");
        }
        if (c.at("GET", "/oauth2/refresh/session-id") && c.q("type") != null) {
            Accounts.Account a = mAccounts.bySession(c.q("session_id"));
            if (a == null || !bound(a.wwid).containsKey(c.q("type"))) return Reply.json(billing("401", "not bound"));
            return Reply.json(billing("00", "success"));
        }
        if (c.at("POST", "/oauth/outer")) {
            Accounts.Account a = mAccounts.byAny(c.q("token"));
            if (a == null) return Reply.json(Reply.error(401, "invalid token"));
            bound(a.wwid).put(c.q("type"), c.obj());
            return Reply.json(Reply.ok());
        }
        if (c.at("GET", "/oauth/info/token")) {
            Accounts.Account a = mAccounts.byAny(c.q("token"));
            if (a == null) return Reply.json(Reply.error(401, "invalid token"));
            JsonObject data = bound(a.wwid).get(c.q("type"));
            if (data == null) return Reply.json(Reply.error(404, "not bound"));
            JsonObject r = Reply.ok();
            r.add("result", data);
            r.addProperty("is_bound", true);
            JsonObject info = data.deepCopy();
            JsonObject extra = new JsonObject();
            String flag = paid(a.wwid, c.q("type")) ? "1" : "0";
            extra.addProperty("subscription", flag);
            extra.addProperty("valid", flag);
            info.add("extra", extra);
            JsonArray infos = new JsonArray();
            infos.add(info);
            r.add("oauth_info", infos);
            r.addProperty("err_code", "00"); // AuthOauthResponse: "00" = success
            return Reply.json(r);
        }
        if (c.at("GET", "/oauth2/revoke/session-id")) {
            Accounts.Account a = mAccounts.bySession(c.q("session_id"));
            if (a == null) return Reply.json(Reply.error(401, "invalid session"));
            bound(a.wwid).remove(c.q("type"));
            return Reply.json(Reply.ok());
        }
        // ---- vouchers
        if (c.at("GET", "/music/voucher") || c.at("GET", "/api/v1/users/vouchers")) {
            Accounts.Account a = mAccounts.byAny(c.header("token"));
            if (a == null) return Reply.json(Reply.error(401, "invalid token"));
            boolean music = c.path.startsWith("/music");
            JsonArray list = new JsonArray();
            for (JsonObject v : mVouchers.getOrDefault(a.wwid, new HashMap<>()).values()) {
                if (music) {
                    list.add(v.deepCopy());
                    continue;
                }
                // the activity center's form of the same voucher
                JsonObject o = new JsonObject();
                o.addProperty("code", str(v, "voucher_code"));
                o.addProperty("name", str(v, "name"));
                o.add("status", v.get("status"));
                JsonArray providers = new JsonArray();
                for (JsonElement p : v.getAsJsonArray("content_provider")) {
                    JsonObject provider = new JsonObject();
                    provider.addProperty("providerName", str(p.getAsJsonObject(), "provider_name"));
                    provider.addProperty("displayName", str(p.getAsJsonObject(), "display_name"));
                    providers.add(provider);
                }
                o.add("provider", providers);
                list.add(o);
            }
            JsonObject r = music ? Reply.ok() : billing("00", "success");
            r.add(music ? "voucher" : "vouchers", list);
            return Reply.json(r);
        }
        if (c.at("POST", "/music/voucher/redeem")) {
            Accounts.Account a = mAccounts.byAny(c.header("token"));
            if (a == null) return Reply.json(Reply.error(401, "invalid token"));
            String code = "404";
            for (JsonElement e : c.obj().getAsJsonArray("redeem_voucher")) {
                code = redeem(a, str(e.getAsJsonObject(), "voucher_code"), str(e.getAsJsonObject(), "provider"));
                if (!"00".equals(code)) break;
            }
            JsonObject r = new JsonObject();
            r.addProperty("err_code", Integer.parseInt(code));
            r.addProperty("err_msg", redeemMessage(code));
            return Reply.json(r);
        }
        if (c.at("POST", "/api/v1/users/redeem-voucher")) {
            Accounts.Account a = mAccounts.byAny(c.header("token"));
            JsonArray out = new JsonArray();
            JsonElement body = c.json();
            int n = body.isJsonArray() ? body.getAsJsonArray().size() : 0;
            for (int i = 0; i < n; i++) {
                JsonObject request = body.getAsJsonArray().get(i).getAsJsonObject();
                String code = a == null ? "401" : redeem(a, str(request, "voucherId"), str(request, "provider"));
                out.add(billing(code, a == null ? "invalid token" : redeemMessage(code)));
            }
            return Reply.json(out);
        }
        if (c.at("GET", "/api/v1/programs")) {
            JsonObject r = billing("00", "success");
            r.add("programs", Data.get().getAsJsonArray("programs"));
            return Reply.json(r);
        }
        if (c.at("GET", "/api/v1/users/*/info")) {
            Accounts.Account a = mAccounts.byAny(c.arg(0));
            if (a == null) return Reply.json(billing("401", "invalid token"));
            JsonObject r = billing("00", "success");
            JsonArray reg = mRegistered.getOrDefault(a.wwid, new JsonArray());
            boolean joined = false;
            for (JsonElement e : reg) joined |= String.valueOf(c.q("programId")).equals(str(e.getAsJsonObject(), "programId"));
            r.addProperty("registered", joined);
            return Reply.json(r);
        }
        if (c.at("POST", "/api/v1/users/*/registration")) {
            Accounts.Account a = mAccounts.byAny(c.arg(0));
            if (a == null) return Reply.json(billing("401", "invalid token"));
            mRegistered.computeIfAbsent(a.wwid, k -> new JsonArray()).add(c.obj());
            return Reply.json(billing("00", "success"));
        }
        // ---- KKBOX subscription check: no subscription can be confirmed here (unpaid)
        if (c.at("POST", "/api/v1/subscription/check")) {
            String token = str(c.obj(), "accessToken");
            for (Map.Entry<String, Map<String, JsonObject>> e : mBound.entrySet()) {
                JsonObject rec = e.getValue().get("kkbox-music");
                if (rec != null && token != null && token.equals(str(rec, "access_token")) && paid(e.getKey(), "kkbox-music")) {
                    return Reply.json(billing("1401", "subscription valid"));
                }
            }
            return Reply.json(billing("00", "no subscription"));
        }
        // ---- billing (res1.carrier.example)
        if (c.at("GET", "/api/om/v1/users/*/validityData")) {
            JsonObject r = billing("00", "success");
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : mPaid.getOrDefault(c.arg(0), new HashMap<>()).entrySet()) {
                JsonObject d = new JsonObject();
                d.addProperty("partnerId", e.getKey());
                d.addProperty("expiredDate", e.getValue());
                list.add(d);
            }
            r.add("validityDataList", list);
            return Reply.json(r);
        }
        if (c.at("POST", "/api/om/v2/billings/iap/google/transact")
                || c.at("POST", "/api/om/v1/billings/iap/google/transact/checkEligibility")) {
            // No store can confirm a purchase here: every purchase is unpaid.
            return Reply.json(billing("40", "purchase not verified"));
        }
        if (c.at("GET", "/api/om/v2/users/*/transactions")) {
            JsonObject r = billing("00", "success");
            JsonArray logs = Data.get().getAsJsonArray("purchase_history").deepCopy();
            logs.addAll(mOrders.getOrDefault(c.arg(0), new JsonArray()));
            r.add("purchaseList", logs);
            r.add("orderLogs", logs);
            return Reply.json(r);
        }
        if (c.at("GET", "/api/om/v1/partners/*/products")) {
            JsonObject r = billing("00", "success");
            JsonElement p = Data.get().getAsJsonObject("products").get(c.arg(0));
            r.add("productList", p == null ? new JsonArray() : p);
            return Reply.json(r);
        }
        // ---- TaxiGo
        if (c.at("GET", "/api/tgs/v1/user/*")) {
            if (!Boolean.TRUE.equals(mTaxiLinked.get(c.arg(0)))) return Reply.json(taxi(1321, "not linked"));
            JsonObject r = taxi(0, "success");
            r.add("userProfile", profile(c.arg(0)));
            return Reply.json(r);
        }
        if (c.at("POST", "/api/tgs/v1/user/*/address")) {
            if (!Boolean.TRUE.equals(mTaxiLinked.get(c.arg(0)))) return Reply.json(taxi(1321, "not linked"));
            JsonObject loc = c.obj();
            JsonObject locations = profile(c.arg(0)).getAsJsonObject("locations");
            String kind = str(loc, "type", "locationType");
            locations.add(kind == null ? "defaultLocation" : kind, loc);
            return Reply.json(taxi(0, "success"));
        }
        if (c.at("GET", "/api/tgs/v1/oauth/*")) {
            return Reply.json(Boolean.TRUE.equals(mTaxiLinked.get(c.arg(0))) ? taxi(0, "linked") : taxi(1321, "not linked"));
        }
        if (c.at("POST", "/api/tgs/v1/oauth/deauthorization")) {
            String user = str(c.obj(), "userId");
            if (!Boolean.TRUE.equals(mTaxiLinked.remove(user))) return Reply.json(taxi(1322, "not linked"));
            return Reply.json(taxi(0, "success"));
        }
        if (c.at("POST", "/api/tgs/v1/oauth/authorize") || c.at("GET", "/api/tgs/v1/oauth/authorize")) {
            String user = c.method.equals("GET") ? c.q("userId") : form(c.text()).get("userId");
            String result = "https://taxi-auth.example/api/tgs/v1/oauth/authorize/result?";
            if (mAccounts.byWwid(user) == null) {
                return Reply.redirect(result + "errCode=1003&errMsg=unknown%20user&errDetail=");
            }
            mTaxiLinked.put(user, true);
            return Reply.redirect(result + "errCode=0&errMsg=success&errDetail=");
        }
        if (c.at("GET", "/api/tgs/v1/oauth/authorize/result")) {
            return Reply.text("text/html; charset=utf-8", "<html><body>TaxiGo link result</body></html>");
        }
        return null;
    }

    private Map<String, JsonObject> bound(String wwid) {
        return mBound.computeIfAbsent(wwid, k -> new HashMap<>());
    }

    private JsonObject profile(String wwid) {
        return mTaxi.computeIfAbsent(wwid, k -> {
            JsonObject p = new JsonObject();
            p.addProperty("userId", k);
            JsonObject locations = new JsonObject();
            locations.add("favoriteLocations", Data.get().getAsJsonArray("taxi_favourite_locations").deepCopy());
            p.add("locations", locations);
            return p;
        });
    }

    private static Map<String, String> form(String body) {
        Map<String, String> out = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1),
                    java.nio.charset.StandardCharsets.UTF_8));
        }
        return out;
    }

    /** The billing servers' answer shape (errCode "00" = success). */
    private static JsonObject billing(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        o.addProperty("errDetail", "");
        return o;
    }

    /** The TaxiGo servers' answer shape (errorCode 0 = success, 1321/1322 = not linked). */
    private static JsonObject taxi(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMsg", msg);
        o.addProperty("errCode", code);
        o.addProperty("errMsg", msg);
        return o;
    }
}
