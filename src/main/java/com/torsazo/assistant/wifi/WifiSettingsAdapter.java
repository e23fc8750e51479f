/*
 * Keeps a list adapter of Wi-Fi access points: each AP becomes a Setting whose data is an Item,
 * and getItemView refreshes that row's summary text, progress flag and connected flag from the
 * AP's current DetailedState just before the base adapter draws it. Adding skips an AP already
 * listed, and clearing drops the whole list. updateNetworkInfo pushes new connection info into the
 * listed APs, relying on mApCount to say how many trailing settings are APs.
 */
package com.torsazo.assistant.wifi;

import android.content.Context;
import android.content.res.Resources;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.view.ViewGroup;

import com.fet.speaker.R;

public final class WifiSettingsAdapter extends SettingsAdapter<WifiSettingsAdapter.Item> {
    /**
     * Number of APs added since the last clear; updateNetworkInfo treats the last mApCount
     * settings as the APs.
     */
    private int mApCount;

    public WifiSettingsAdapter(Context context, int selectedIndex) {
        super(context, selectedIndex);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Setting<Item> setting = mSettings.get(position);
        Item item = setting.data;
        // Only AP rows are refreshed. The Setting is changed in place so the base getItemView
        // draws the current values.
        if (item != null && item.viewType == Item.TYPE_ITEM) {
            setting.state = getAccessPointSummary(item.accessPoint);
            DetailedState state = item.accessPoint.getState();
            setting.inProgress = isInProgress(state);
            setting.isConnected = isConnected(state);
        }
        return super.getItemView(position, convertView, parent);
    }

    /**
     * Linear search by AccessPoint.equals over AP rows; null means not listed, which is how addAp
     * drops duplicates.
     */
    private Setting<Item> findSetting(AccessPoint accessPoint) {
        for (Setting<Item> setting : mSettings) {
            if (setting.data != null
                    && setting.data.viewType == Item.TYPE_ITEM
                    && setting.data.accessPoint != null
                    && setting.data.accessPoint.equals(accessPoint)) {
                return setting;
            }
        }
        return null;
    }

    private String getAccessPointSummary(AccessPoint accessPoint) {
        /* Get a high level summary/state for the AP.*/
        Resources res = mContext.getResources();
        String summary = "";

        // An active AP shows its connection stage. An inactive one shows a disabled reason only
        // when its saved configuration is DISABLED, otherwise the empty string.
        if (accessPoint.isActive()) {
            NetworkInfo.DetailedState state = accessPoint.getState();
            summary = getDetailedStateMessage(state);
        } else {
            String disabled = null;
            WifiConfiguration config = accessPoint.getConfig();
            if (config == null) {
                disabled = null ;
            } else if (config.status == WifiConfiguration.Status.DISABLED) {
                disabled = res.getString(R.string.wifi_disabled_reason);
            }
            if (disabled != null) {
                summary = disabled;
            }
        }
        return summary;
    }

    private String getDetailedStateMessage(DetailedState state) {
        // Messages are indexed by the DetailedState ordinal, so the array order must follow the
        // enum order. With a 3-entry array, any state of ordinal 3 or more gives null, as does an
        // empty entry.
        String[] messages = mContext.getResources().getStringArray(R.array.wifi_status);
        int ordinal = state.ordinal();
        if (ordinal < messages.length && messages[ordinal].length() != 0) {
            return messages[ordinal];
        }
        return null;
    }

    private boolean isInProgress(DetailedState state) {
        switch (state) {
            case AUTHENTICATING:
            case CONNECTING:
            case DISCONNECTING:
            case OBTAINING_IPADDR:
                return true;
            default:
        }
        return false;
    }

    private boolean isConnected(DetailedState state) {
        switch (state) {
            case CONNECTED:
                return true;
            default:
        }
        return false;
    }

    public void addAp(AccessPoint accessPoint) {
        addAp(accessPoint, -1);
    }

    private void addAp(AccessPoint accessPoint, int iconId) {
        if (findSetting(accessPoint) == null) {
            Item item = new Item(accessPoint);
            // -1 means no explicit icon: the signal level is split into as many levels as
            // WIFI_SIGNAL_OPEN has icons, and the matching icon is used.
            iconId = iconId == -1 ? WifiLevelIcons.getWifiLevelIcon(accessPoint.getLevel(WifiLevelIcons.WIFI_SIGNAL_OPEN.length)) : iconId;
            addSetting(accessPoint.ssid, iconId, item);
            mApCount += 1;
        }
    }

    public void clearAps() {
        // Skipped when no AP was added. When it runs it clears every setting, not only the AP
        // rows.
        if (mApCount > 0) {
            mApCount = 0;
            mSettings.clear();
            notifyDataSetChanged();
        }
    }

    public AccessPoint getAccessPoint(int position) {
        return get(position).data.accessPoint;
    }

    public void updateNetworkInfo(WifiInfo wifiInfo, NetworkInfo info) {
        int count = mSettings.size();
        // Walks only the trailing mApCount settings, e.g. 7 settings with 4 APs checks indices 3
        // to 6, and stops at the first AP whose update reports a change.
        for (int i = mSettings.size() - mApCount; i < count; i += 1) {
            if (get(i).data.accessPoint.update(wifiInfo, info)) {
                notifyDataSetChanged();
                return;
            }
        }
    }

    public static final class Item {
        public static final int TYPE_ITEM = 1;
        public final int actionId;
        public final AccessPoint accessPoint;
        public final int viewType;
        public boolean isLoked;

        public Item(AccessPoint accessPoint) {
            this.viewType = TYPE_ITEM;
            this.accessPoint = accessPoint;
            this.actionId = 0;
            this.isLoked = accessPoint.security != 0;
        }
    }
}
