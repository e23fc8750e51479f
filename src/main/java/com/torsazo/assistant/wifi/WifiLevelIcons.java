package com.torsazo.assistant.wifi;

import com.fet.speaker.R;

/**
 * The Wi-Fi signal icons, weakest first.
 */
public final class WifiLevelIcons {
    public static final int[] WIFI_SIGNAL_OPEN = {
            R.drawable.ic_wifi_signal_1,
            R.drawable.ic_wifi_signal_2,
            R.drawable.ic_wifi_signal_3,
            R.drawable.ic_wifi_signal_4,
    };

    private WifiLevelIcons() {
    }

    /** The icon for a level from 0 to WIFI_SIGNAL_OPEN.length - 1 (clamped). */
    public static int getWifiLevelIcon(int level) {
        return WIFI_SIGNAL_OPEN[Math.max(0, Math.min(level, WIFI_SIGNAL_OPEN.length - 1))];
    }
}
