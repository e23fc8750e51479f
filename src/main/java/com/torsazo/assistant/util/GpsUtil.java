/*
 * Checks whether a location provider is on, and opens the system location settings screen so the
 * user can turn one on.
 */
package com.torsazo.assistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GpsUtil {

    public static boolean isOpen(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 返回值:true 表示开启
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so network-only location counts as open even with GPS off.
        if (gps || network) {
            return true;
        }

        return false;
    }

    public static void gotoGpsSettings(Activity activity) {
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // No result comes back; call isOpen again to see the change.
        activity.startActivity(intent);
    }

}
