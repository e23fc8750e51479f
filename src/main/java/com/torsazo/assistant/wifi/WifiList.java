package com.torsazo.assistant.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.List;

/**
 * The Wi-Fi networks around the phone, shown in a ListView with the given row layout; rescanned
 * while the screen is shown (onResume to onPause). 5 GHz networks are left out unless shown.
 */
public class WifiList {
    private final Context mContext;
    private final ListView mListView;
    private final WifiSettingsAdapter mAdapter;
    private WifiManager mWifiManager;
    private boolean mShow5ghz = true;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                updateAccessPoints();
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                mAdapter.updateNetworkInfo(mWifiManager.getConnectionInfo(), info);
            }
        }
    };

    /**
     * @param selectable whether the first row is shown selected
     */
    public WifiList(Context context, ListView listView, boolean selectable, int layoutRes) {
        mContext = context;
        mListView = listView;
        mAdapter = new WifiSettingsAdapter(context, selectable ? 0 : -1);
        mAdapter.setLayoutRes(layoutRes);
    }

    public void setShow5ghz(boolean show5ghz) {
        mShow5ghz = show5ghz;
    }

    public void onCreate() {
        mWifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        mListView.setAdapter(mAdapter);
    }

    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, filter);
        updateAccessPoints();
        mWifiManager.startScan();
    }

    public void onPause() {
        mContext.unregisterReceiver(mReceiver);
    }

    /** The network at a list position, or null for a row that is no network (e.g. a footer). */
    public AccessPoint getAccessPoint(int position) {
        if (position < 0 || position >= mAdapter.getCount()) {
            return null;
        }
        return mAdapter.getAccessPoint(position);
    }

    private void updateAccessPoints() {
        mAdapter.clearAps();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results == null) {
            return;
        }
        for (ScanResult result : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            AccessPoint accessPoint = new AccessPoint(mContext, result);
            if (!mShow5ghz && accessPoint.is5GHz()) {
                continue;
            }
            mAdapter.addAp(accessPoint);
        }
    }
}
