/*
 * Stand-in for the sign-in servers (passport.example and the account API of data/AccountApi):
 * accounts registered here through the email-captcha sign-up can log in and get session ids;
 * reset and change password, profile fields, avatar upload, session fork/refresh, and the token
 * check (is the session kicked out by a later log-in?). Static files (app_version.json,
 * voice_trial.json, music_promotion.json) come from stubs/backend-data.json.
 *
 * The account module's API (account/data/AccountApi on passport.example; err_code 0 = success;
 * the session id in the "session_id" header or body field):
 *   GET  captcha/send?user&usage   -> {result:{captcha}}  (usage "register": 314 if the user exists)
 *   GET  captcha/check?user&usage&captcha  (passes once the user has mailed that captcha from the
 *        address to Accounts.VERIFY_MAILBOX: the app shows the captcha and opens the mail app)
 *   POST signup | third-party/register {email|phone, captcha, password}
 *   POST password/reset {email|phone, captcha, password}
 *   POST password/check {session_id, password};  POST password/change {session_id, password, new_password}
 *   POST v3/login?device_id {email|phone, password} -> {result:{session_id, wwid, ...}}
 *   POST account/rebind {email|phone, captcha};  POST user/info (profile fields)
 *   POST user/image (multipart image) -> {result:{image_url}};  GET /avatar/{wwid}
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonObject;

import static com.torsazo.stubs.backend.Accounts.str;

final class AccountService implements BackendStandIn.Service {
    private final Accounts mAccounts;

    AccountService(Accounts accounts) {
        mAccounts = accounts;
    }

    @Override
    public Reply serve(Call c) {
        // passport: token check (VpaApi)
        if (c.at("GET", "/check-token")) return checkToken(c.q("token"));
        if (c.at("GET", "/privacy.html") || c.at("GET", "/eula.html")) {
            return Reply.text("text/html; charset=utf-8", "<html><body><h1>" + c.path.substring(1)
                    + "</h1><p>Stand-in page.</p></body></html>");
        }
        // data/AccountApi
        if (c.at("POST", "/v3/login")) return login(c.obj(), c.q("device_id"));
        if (c.at("GET", "/oauth2/refresh/session-id") && c.q("type") == null) return refresh(c.q("session_id"));
        if (c.at("GET", "/token/fork")) return fork(c.q("session_id"));
        // account module
        if (c.at("GET", "/captcha/send")) return captchaSend(c.q("user"), c.q("usage"));
        if (c.at("GET", "/captcha/check")) {
            return mAccounts.checkCaptcha(c.q("user"), c.q("captcha"))
                    ? Reply.json(Reply.ok()) : Reply.json(Reply.error(302, "captcha mismatch"));
        }
        JsonObject b = c.method.equals("POST") ? c.obj() : new JsonObject();
        String user = str(b, "email", "phone", "user", "account");
        if (c.at("POST", "/signup") || c.at("POST", "/third-party/register")) return signUp(b, user);
        if (c.at("POST", "/password/reset")) return reset(b, user);
        String session = c.header("session_id") != null ? c.header("session_id") : str(b, "session_id", "sessionId");
        if (c.at("POST", "/password/check")) {
            Accounts.Account a = mAccounts.bySession(session);
            if (a == null) return Reply.json(Reply.error(401, "invalid session"));
            return Reply.json(a.password.equals(str(b, "password"))
                    ? Reply.ok() : Reply.error(303, "wrong password"));
        }
        if (c.at("POST", "/password/change")) return change(b, session);
        if (c.at("POST", "/account/rebind")) return rebind(b, session, user);
        if (c.at("POST", "/user/info")) {
            Accounts.Account a = mAccounts.bySession(session);
            if (a == null) return Reply.json(Reply.error(401, "invalid session"));
            mAccounts.updateProfile(a, b);
            JsonObject r = Reply.ok();
            r.add("result", mAccounts.info(a, null));
            return Reply.json(r);
        }
        if (c.at("POST", "/user/image")) {
            Accounts.Account a = mAccounts.bySession(session);
            if (a == null) return Reply.json(Reply.error(401, "invalid session"));
            a.avatar = imagePart(c.body);
            String url = "https://passport.example/avatar/" + a.wwid;
            JsonObject fields = new JsonObject();
            fields.addProperty("head_url", url);
            mAccounts.updateProfile(a, fields);
            JsonObject r = Reply.ok();
            JsonObject res = new JsonObject();
            res.addProperty("image_url", url);
            r.add("result", res);
            return Reply.json(r);
        }
        if (c.at("GET", "/avatar/*")) {
            Accounts.Account a = mAccounts.byWwid(c.arg(0));
            return a == null || a.avatar == null ? Reply.status(404, Reply.error(404, "no avatar"))
                    : Reply.bytes("image/jpeg", a.avatar);
        }
        return null;
    }

    /** The bytes of the multipart part that carries a file (the image). */
    private static byte[] imagePart(byte[] body) {
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        int file = text.indexOf("filename=");
        if (file < 0) return body;
        int start = text.indexOf("\r\n\r\n", file) + 4;
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start);
        return java.util.Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
    }

    private Reply checkToken(String token) {
        Accounts.Account a = mAccounts.anySession(token);
        if (a == null) return Reply.json(Reply.error(401, "invalid token"));
        JsonObject r = Reply.ok();
        JsonObject info = new JsonObject();
        String by = a.kicked.get(token);
        info.addProperty("is_kicked", by != null);
        info.addProperty("kick_time", by == null ? 0 : a.kickTime.get(token));
        if (by != null) info.addProperty("new_platform", by);
        r.add("kick_token_info", info);
        return Reply.json(r);
    }

    private Reply login(JsonObject b, String deviceId) {
        String user = str(b, "email", "phone", "user", "account");
        String platform = str(b, "platform", "app");
        String session = mAccounts.login(user, str(b, "password", "pwd"), platform);
        if (session == null) {
            return Reply.json(Reply.error(mAccounts.exists(user) ? 303 : 304,
                    mAccounts.exists(user) ? "wrong password" : "no such account"));
        }
        JsonObject r = Reply.ok();
        r.add("result", mAccounts.info(mAccounts.bySession(session), session));
        return Reply.json(r);
    }

    private Reply refresh(String session) {
        Accounts.Account a = mAccounts.bySession(session);
        if (a == null) return Reply.json(Reply.error(401, "invalid session"));
        JsonObject r = Reply.ok();
        r.add("result", mAccounts.info(a, session));
        return Reply.json(r);
    }

    private Reply fork(String session) {
        Accounts.Account a = mAccounts.bySession(session);
        if (a == null) return Reply.json(Reply.error(401, "invalid session"));
        JsonObject r = Reply.ok();
        r.addProperty("sub_token", mAccounts.fork(a));
        return Reply.json(r);
    }

    private Reply captchaSend(String user, String usage) {
        if (user == null || user.isEmpty()) return Reply.json(Reply.error(301, "no user"));
        if ("register".equals(usage) || "rebind".equals(usage)) {
            if (mAccounts.exists(user)) return Reply.json(Reply.error(314, "account exists"));
        }
        JsonObject r = Reply.ok();
        JsonObject res = new JsonObject();
        res.addProperty("captcha", mAccounts.issueCaptcha(user));
        r.add("result", res);
        return Reply.json(r);
    }

    private Reply signUp(JsonObject b, String user) {
        String captcha = str(b, "captcha", "code");
        if (!mAccounts.checkCaptcha(user, captcha)) {
            return Reply.json(Reply.error(302, "captcha mismatch"));
        }
        Accounts.Account a = mAccounts.register(user, str(b, "password", "pwd"));
        if (a == null) return Reply.json(Reply.error(314, "account exists"));
        mAccounts.updateProfile(a, b);
        JsonObject r = Reply.ok();
        r.add("result", mAccounts.info(a, null));
        return Reply.json(r);
    }

    private Reply reset(JsonObject b, String user) {
        Accounts.Account a = mAccounts.byUser(user);
        if (a == null) return Reply.json(Reply.error(304, "no such account"));
        String captcha = str(b, "captcha", "code");
        if (!mAccounts.checkCaptcha(user, captcha)) {
            return Reply.json(Reply.error(302, "captcha mismatch"));
        }
        a.password = str(b, "password", "pwd");
        return Reply.json(Reply.ok());
    }

    private Reply change(JsonObject b, String session) {
        Accounts.Account a = mAccounts.bySession(session);
        if (a == null) return Reply.json(Reply.error(401, "invalid session"));
        String old = str(b, "password");
        if (old != null && !old.equals(a.password)) return Reply.json(Reply.error(303, "wrong password"));
        a.password = str(b, "new_password");
        return Reply.json(Reply.ok());
    }

    private Reply rebind(JsonObject b, String session, String user) {
        Accounts.Account a = mAccounts.bySession(session);
        if (a == null) return Reply.json(Reply.error(401, "invalid session"));
        String captcha = str(b, "captcha", "code");
        if (!mAccounts.checkCaptcha(user, captcha)) {
            return Reply.json(Reply.error(302, "captcha mismatch"));
        }
        if (mAccounts.exists(user)) return Reply.json(Reply.error(314, "account exists"));
        JsonObject f = new JsonObject();
        f.addProperty(user.contains("@") ? "email" : "phone", user);
        mAccounts.updateProfile(a, f);
        return Reply.json(Reply.ok());
    }
}
