/*
 * Picks the unit helper: the no-argument call uses METRIC, which returns a new metric helper,
 * while IMPERIAL breaks out of the switch and yields null.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify.unit;

public class UnitPolicy {

    public enum UNIT {
        IMPERIAL,
        METRIC;
    }

    public static IUnitUserInfoHelper getIUnitUserInfo() {
        return getIUnitUserInfo(UNIT.METRIC);
    }

    public static IUnitUserInfoHelper getIUnitUserInfo(UNIT unit) {
        switch (unit) {
            case IMPERIAL:

                break;
            case METRIC:
                return new UnitUserInfoMetricImpl();

        }
        return null;
    }
}
