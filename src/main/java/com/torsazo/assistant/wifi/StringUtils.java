package com.torsazo.assistant.wifi;

/**
 * String helpers for Wi-Fi names.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * WifiInfo reports an SSID wrapped in double quotes while scan results do not; this gives the
     * bare name either way ("" for null).
     */
    public static String removeQuotedSign(String ssid) {
        if (ssid == null) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
