package com.torsazo.assistant.account.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.account.data.model.AccountInfo;

/**
 * Keeps the signed-in account in the "account_info" preferences, one key per field, so screens
 * can listen to the field they show (e.g. key_nick_name).
 */
public class AccountPreferenceHelper {
    private static final String PREFS_NAME = "account_info";
    private static final String KEY_SESSION_ID = "key_session_id";
    private static final String KEY_WWID = "key_wwid";
    private static final String KEY_PHONE_NUMBER = "key_phone";
    private static final String KEY_EMAIL = "key_email";
    private static final String KEY_NICK_NAME = "key_nick_name";
    private static final String KEY_HEAD_URL = "key_head_url";
    private static final String KEY_SEX = "key_sex";
    private static final String KEY_BIRTHDAY = "key_birthday";
    private static final String KEY_HEIGHT = "key_height";
    private static final String KEY_WEIGHT = "key_weight";
    /** The phone number or email last signed in with; kept after logout. */
    private static final String KEY_LAST_ACCOUNT = "key_last_account";

    private static SharedPreferences prefs() {
        return ApplicationUtils.getApplication()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        return prefs().getString(key, "");
    }

    private static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getSessionId() {
        return getString(KEY_SESSION_ID);
    }

    public static String getWwid() {
        return getString(KEY_WWID);
    }

    public static String getPhoneNumber() {
        return getString(KEY_PHONE_NUMBER);
    }

    public static String getLastAccount() {
        return getString(KEY_LAST_ACCOUNT);
    }

    public static String getNickName() {
        return getString(KEY_NICK_NAME);
    }

    public static void setNickName(String nickName) {
        putString(KEY_NICK_NAME, nickName);
    }

    public static String getHeadUrl() {
        return getString(KEY_HEAD_URL);
    }

    public static void setHeadUrl(String headUrl) {
        putString(KEY_HEAD_URL, headUrl);
    }

    public static int getSex() {
        return prefs().getInt(KEY_SEX, 0);
    }

    public static void setSex(int sex) {
        prefs().edit().putInt(KEY_SEX, sex).apply();
    }

    public static String getBirthday() {
        return getString(KEY_BIRTHDAY);
    }

    public static void setBirthday(String birthday) {
        putString(KEY_BIRTHDAY, birthday);
    }

    public static String getHeight() {
        return getString(KEY_HEIGHT);
    }

    public static void setHeight(String height) {
        putString(KEY_HEIGHT, height);
    }

    public static String getWeight() {
        return getString(KEY_WEIGHT);
    }

    public static void setWeight(String weight) {
        putString(KEY_WEIGHT, weight);
    }

    /**
     * The stored account, or null when nobody is signed in.
     */
    public static AccountInfo getAccountInfo() {
        SharedPreferences prefs = prefs();
        String sessionId = prefs.getString(KEY_SESSION_ID, null);
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        AccountInfo info = new AccountInfo();
        info.sessionId = sessionId;
        info.wwid = prefs.getString(KEY_WWID, null);
        info.phoneNumber = prefs.getString(KEY_PHONE_NUMBER, null);
        info.email = prefs.getString(KEY_EMAIL, null);
        info.nickName = prefs.getString(KEY_NICK_NAME, null);
        info.headUrl = prefs.getString(KEY_HEAD_URL, null);
        info.sex = prefs.getInt(KEY_SEX, 0);
        info.birthday = prefs.getString(KEY_BIRTHDAY, null);
        info.height = prefs.getString(KEY_HEIGHT, null);
        info.weight = prefs.getString(KEY_WEIGHT, null);
        return info;
    }

    public static void setAccountInfo(AccountInfo info) {
        if (info == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit()
                .putString(KEY_SESSION_ID, info.sessionId)
                .putString(KEY_WWID, info.wwid)
                .putString(KEY_PHONE_NUMBER, info.phoneNumber)
                .putString(KEY_EMAIL, info.email)
                .putString(KEY_NICK_NAME, info.nickName)
                .putString(KEY_HEAD_URL, info.headUrl)
                .putInt(KEY_SEX, info.sex)
                .putString(KEY_BIRTHDAY, info.birthday)
                .putString(KEY_HEIGHT, info.height)
                .putString(KEY_WEIGHT, info.weight);
        String account = TextUtils.isEmpty(info.phoneNumber) ? info.email : info.phoneNumber;
        if (!TextUtils.isEmpty(account)) {
            editor.putString(KEY_LAST_ACCOUNT, account);
        }
        editor.apply();
    }

    /**
     * Forgets the signed-in account; the last account name and other keys of the file stay.
     */
    public static void clearAccountInfo() {
        prefs().edit()
                .remove(KEY_SESSION_ID)
                .remove(KEY_WWID)
                .remove(KEY_PHONE_NUMBER)
                .remove(KEY_EMAIL)
                .remove(KEY_NICK_NAME)
                .remove(KEY_HEAD_URL)
                .remove(KEY_SEX)
                .remove(KEY_BIRTHDAY)
                .remove(KEY_HEIGHT)
                .remove(KEY_WEIGHT)
                .apply();
    }

    public static void addPreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void removePreferenceChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
