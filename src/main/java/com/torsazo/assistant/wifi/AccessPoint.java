package com.torsazo.assistant.wifi;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fet.speaker.R;

import java.util.List;

/**
 * A Wi-Fi network from a scan: its name, security, signal, and, while the phone is on it, its
 * connection state.
 */
public class AccessPoint {
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    private final Context mContext;
    public final String ssid;
    /** One of SECURITY_NONE, SECURITY_WEP, SECURITY_PSK and SECURITY_EAP. */
    public final int security;
    private final int mRssi;
    private final int mFrequency;
    private WifiInfo mInfo;
    private DetailedState mState;

    public AccessPoint(Context context, ScanResult result) {
        mContext = context;
        ssid = result.SSID;
        security = getSecurity(result.capabilities);
        mRssi = result.level;
        mFrequency = result.frequency;
    }

    private static int getSecurity(String capabilities) {
        if (capabilities == null) {
            return SECURITY_NONE;
        }
        if (capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (capabilities.contains("PSK") || capabilities.contains("SAE")) {
            return SECURITY_PSK;
        } else if (capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    /**
     * The security as the set-up screens name it: the tichome_wifi_type_* texts that
     * ConfirmWifiDialog compares with.
     */
    public String getSecurityType() {
        switch (security) {
            case SECURITY_NONE:
                return mContext.getString(R.string.tichome_wifi_type_none);
            case SECURITY_WEP:
                return mContext.getString(R.string.tichome_wifi_type_wep);
            default:
                return mContext.getString(R.string.tichome_wifi_type_wpa);
        }
    }

    public boolean is5GHz() {
        return mFrequency > 4900;
    }

    public int getLevel(int numLevels) {
        return WifiManager.calculateSignalLevel(mRssi, numLevels);
    }

    public boolean isActive() {
        return mInfo != null && mState != null;
    }

    public DetailedState getState() {
        return mState != null ? mState : DetailedState.IDLE;
    }

    /** The phone's saved configuration of this network, or null. */
    public WifiConfiguration getConfig() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (ssid.equals(StringUtils.removeQuotedSign(config.SSID))) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Takes the phone's current connection: this network becomes active when the connection is to
     * it, and inactive otherwise. Returns whether anything changed.
     */
    public boolean update(WifiInfo wifiInfo, NetworkInfo info) {
        if (wifiInfo != null && info != null
                && ssid.equals(StringUtils.removeQuotedSign(wifiInfo.getSSID()))) {
            boolean changed = mState != info.getDetailedState();
            mInfo = wifiInfo;
            mState = info.getDetailedState();
            return changed;
        } else if (mInfo != null) {
            mInfo = null;
            mState = null;
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessPoint)) {
            return false;
        }
        AccessPoint other = (AccessPoint) o;
        return ssid.equals(other.ssid) && security == other.security;
    }

    @Override
    public int hashCode() {
        return ssid.hashCode() * 31 + security;
    }
}
