/*
 * Turns a device name into a type code and says whether devices of that type carry a battery.
 */
package com.torsazo.assistant.ui.main.device.home.utils;

import com.torsazo.assistant.wifi.StringUtils;

public class TichomeUtils {
    private final static int TICHOME_FOX = 1;
    private final static int TORSAZO_HARDWARE = 2;
    private final static int TICHOME_NANO = 4;

    /**
     * Strips quotes, lowercases, then tests the prefixes in order. "Tichome Mini" shares the Nano
     * code, and any other name falls back to TORSAZO_HARDWARE. For example "\"TicHome Fox 2\""
     * returns 1.
     */
    public static int getTichomeDeviceType(String name) {
        name = StringUtils.removeQuotedSign(name);
        name = name.toLowerCase();
        if (name.startsWith("Tichome Nano".toLowerCase())) {
            return TICHOME_NANO;
        } else if (name.startsWith("Tichome Fox".toLowerCase())) {
            return TICHOME_FOX;
        } else if (name.startsWith("Tichome Mini".toLowerCase())) {
            return TICHOME_NANO;
        } else if (name.startsWith("Tichome".toLowerCase())) {
            return TORSAZO_HARDWARE;
        }
        return TORSAZO_HARDWARE;
    }

    /**
     * True only for the Nano code (4) and the Fox code (1); any unknown code gives false.
     */
    public static boolean hasBattery(int type) {
        switch (type) {
            case TORSAZO_HARDWARE:
                return false;
            case TICHOME_NANO:
            case TICHOME_FOX:
                return true;
            default:
                return false;
        }
    }
}
