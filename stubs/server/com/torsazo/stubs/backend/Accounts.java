/*
 * Stand-in for the backend servers: the accounts the sign-in stand-in keeps in memory (registered
 * through its sign-up), their session ids and profile fields, shared by every service family.
 */
package com.torsazo.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Accounts {

    /** One registered account. */
    static final class Account {
        final String user;
        String password;
        final String wwid = UUID.randomUUID().toString().replace("-", "");
        final JsonObject profile = new JsonObject();
        final List<String> sessions = new ArrayList<>();
        /** session id -> the platform that logged in after it (the session was kicked out). */
        final Map<String, String> kicked = new HashMap<>();
        final Map<String, Long> kickTime = new HashMap<>();
        byte[] avatar;

        Account(String user) {
            this.user = user;
        }
    }

    private final Map<String, Account> mByUser = new HashMap<>();
    private final Map<String, Account> mBySession = new HashMap<>();
    private final Map<String, Account> mByWwid = new HashMap<>();
    /** user -> captcha issued for it (sign-up, reset, rebind). */
    private final Map<String, String> mCaptchas = new HashMap<>();
    /** user -> subject of the last mail that user sent to the verify mailbox. */
    private final Map<String, String> mMailed = new HashMap<>();
    /** The mailbox the app tells the user to send the captcha to (its send_email_addr). */
    public static final String VERIFY_MAILBOX = "verify@passport.example";

    /**
     * A mail arrives at the stand-in's mail server (what the user's mail app sends). Only mail to
     * the verify mailbox counts: its subject is the captcha the sender proves the address with.
     */
    public synchronized void receiveMail(String from, String to, String subject) {
        if (VERIFY_MAILBOX.equalsIgnoreCase(to) && from != null && subject != null) {
            mMailed.put(from, subject.trim());
        }
    }

    synchronized String issueCaptcha(String user) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        mCaptchas.put(user, code);
        return code;
    }

    /** The address is verified once its owner has mailed the captcha issued for it. */
    synchronized boolean checkCaptcha(String user, String code) {
        return code != null && code.equals(mCaptchas.get(user)) && code.equals(mMailed.get(user));
    }

    synchronized boolean exists(String user) {
        return user != null && mByUser.containsKey(user);
    }

    /** Registers an account; null when the user is taken. */
    synchronized Account register(String user, String password) {
        if (user == null || user.isEmpty() || mByUser.containsKey(user)) return null;
        Account a = new Account(user);
        a.password = password;
        a.profile.addProperty(user.contains("@") ? "email" : "phone", user);
        mByUser.put(user, a);
        mByWwid.put(a.wwid, a);
        mCaptchas.remove(user);
        mMailed.remove(user);
        return a;
    }

    synchronized Account byUser(String user) {
        return user == null ? null : mByUser.get(user);
    }

    /**
     * Checks the password and opens a new session. A user has one live session per platform
     * family: a new log-in kicks the older sessions out (the check-token call then says so).
     */
    synchronized String login(String user, String password, String platform) {
        Account a = byUser(user);
        if (a == null || password == null || !password.equals(a.password)) return null;
        for (String old : a.sessions) {
            a.kicked.put(old, platform == null ? "android" : platform);
            a.kickTime.put(old, System.currentTimeMillis() / 1000);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        a.sessions.add(session);
        mBySession.put(session, a);
        return session;
    }

    /** Extra tokens that stand for the same account (forked tokens). */
    synchronized String fork(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mBySession.put(token, a);
        return token;
    }

    synchronized void logout(String session) {
        Account a = mBySession.remove(session);
        if (a != null) a.sessions.remove(session);
    }

    /** The account of a live (not kicked) session or token; null otherwise. */
    synchronized Account bySession(String session) {
        Account a = session == null ? null : mBySession.get(session);
        return a == null || a.kicked.containsKey(session) ? null : a;
    }

    /** The account of any session it ever issued, kicked or not. */
    synchronized Account anySession(String session) {
        return session == null ? null : mBySession.get(session);
    }

    /** The wwid of the account a live session belongs to; null for an unknown session. */
    public synchronized String wwidOf(String session) {
        Account a = bySession(session);
        return a == null ? null : a.wwid;
    }

    synchronized Account byWwid(String wwid) {
        return wwid == null ? null : mByWwid.get(wwid);
    }

    /** The account a wwid, a session id or a token names (the app passes each in places). */
    synchronized Account byAny(String key) {
        Account a = byWwid(key);
        return a != null ? a : bySession(key);
    }

    /** The user's public info in the field names the app's AccountInfo and LoginResponse read. */
    synchronized JsonObject info(Account a, String session) {
        JsonObject o = a.profile.deepCopy();
        o.addProperty("wwid", a.wwid);
        o.addProperty("user_id", a.wwid);
        o.addProperty("account", a.user);
        if (session != null) {
            o.addProperty("session_id", session);
            o.addProperty("sessionId", session);
        }
        return o;
    }

    /** Stores the profile fields given (nickname, head url, gender, birthday, height, weight, ...). */
    synchronized void updateProfile(Account a, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            String k = e.getKey();
            if (k.equals("session_id") || k.equals("sessionId") || k.equals("wwid")
                    || k.equals("password") || k.equals("token")) continue;
            a.profile.add(k, e.getValue());
        }
    }

    static String str(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                return e.getAsString();
            }
        }
        return null;
    }
}
