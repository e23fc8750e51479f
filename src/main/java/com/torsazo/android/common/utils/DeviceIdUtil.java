package com.torsazo.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives this install one device id: made once, kept in SharedPreferences, and returned on every
 * later call, so the server sees the same phone across sessions and restarts.
 */
public final class DeviceIdUtil {

    private static final String PREFS_NAME = "device_id";
    private static final String KEY_DEVICE_ID = "phone_device_id";

    /** The kind of device the ids are made for; it leads each new id. */
    private static int sDeviceType;
    private static String sDeviceId;

    private DeviceIdUtil() {
    }

    public static void initForPhone(int deviceType) {
        sDeviceType = deviceType;
    }

    public static synchronized String getPhoneDeviceId(Context context) {
        if (sDeviceId == null) {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null || id.isEmpty()) {
                id = sDeviceType + UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            sDeviceId = id;
        }
        return sDeviceId;
    }
}
