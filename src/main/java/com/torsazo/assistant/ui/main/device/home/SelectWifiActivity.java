/*
 * The Wi-Fi picker step of device setup. WifiList fills the list with scanned networks, hiding 5
 * GHz ones, and a footer row lets the user type in a network that is not listed. A tap on an open
 * network, or a confirmation in ConfirmWifiDialog, leads to startConfigActivity. That method
 * encrypts the password, sends the credentials through RemoteCallHelper and moves on to
 * WaitingResultActivity with the device type, the SSID and a seconds timestamp. The lifecycle
 * callbacks are forwarded to WifiList so that its scanning follows the activity.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.ui.main.device.home.utils.RemoteCallHelper;
import com.torsazo.assistant.wifi.AccessPoint;
import com.torsazo.assistant.wifi.WifiList;
import com.torsazo.tichome.utils.AESUtil;

import java.util.TimeZone;

public class SelectWifiActivity extends TicHomeBaseActivity {
    private WifiList mWiFiList;
    /**
     * Created lazily and shared by the list rows and the footer. Its callbacks are replaced before
     * each show, so only the most recent setup is in effect.
     */
    private ConfirmWifiDialog mConfirmWifiDialog;

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.layout_tichome_select_wifi;
    }

    @Override
    protected String getPageName() {
        return "tichome_select_wifi";
    }

    private boolean useEncrypt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useEncrypt = getIntent().getBooleanExtra("encrypt_password", false);

        ListView listView = findViewById(R.id.list);
        // The false flag and the row layout are passed to WifiList as they are. Its onCreate,
        // onResume and onPause must be forwarded from this activity's matching callbacks.
        mWiFiList = new WifiList(this, listView, false, com.fet.speaker.R.layout.settings_item);
        mWiFiList.setShow5ghz(false);
        mWiFiList.onCreate();

        // The raw list position is passed to onClickItem, which treats a null access point for
        // that position as "ignore the tap".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickItem(position);
            }
        });

        // Footer entry for a network that is not in the scan list
        View footer = getLayoutInflater().inflate(com.fet.speaker.R.layout.settings_item, listView, false);
        TextView name = (TextView) footer.findViewById(R.id.text);
        name.setText(com.fet.speaker.R.string.tichome_status_others);
        footer.findViewById(R.id.image).setVisibility(View.GONE);
        footer.findViewById(R.id.lock).setVisibility(View.GONE);

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmWifiDialog == null) {
                    mConfirmWifiDialog = new ConfirmWifiDialog(SelectWifiActivity.this);
                }
                // Passing null for both name and type leaves the dialog unfilled, so the user
                // supplies the SSID and the security type.
                mConfirmWifiDialog.setWifiName(null, null);
                mConfirmWifiDialog.setCallback(new ConfirmWifiDialog.Callback() {
                    @Override
                    public void connect(String ssid, String type, String password) {
                        startConfigActivity(ssid, type, password);
                    }
                });
                mConfirmWifiDialog.setOnNextClickTraceListener(new ConfirmWifiDialog.OnNextClickTraceListener() {
                    @Override
                    public void setOnNextTrace() {
                        // mTichomeDeviceType comes from the base activity. Types 1, 2 and 4 each
                        // log their own password-step event, and any other type logs nothing.
                        switch (mTichomeDeviceType) {
                            case 1:
                                new FirebaseAnalyticsTraceCode(SelectWifiActivity.this)
                                        .clickTrace(AccountPreferenceHelper.getWwid(),
                                                ClickTraceCodeKey.EventAction.Companion.getPAIR4_WFPWD_FOX());
                                break;
                            case 2:
                                new FirebaseAnalyticsTraceCode(SelectWifiActivity.this)
                                        .clickTrace(AccountPreferenceHelper.getWwid(),
                                                ClickTraceCodeKey.EventAction.Companion.getPAIR4_WFPWD_TICHOME());
                                break;
                            case 4:
                                new FirebaseAnalyticsTraceCode(SelectWifiActivity.this)
                                        .clickTrace(AccountPreferenceHelper.getWwid(),
                                                ClickTraceCodeKey.EventAction.Companion.getPAIR4_WFPWD_NANO());
                                break;
                            default:
                                break;
                        }
                    }
                });
                mConfirmWifiDialog.show();
            }
        });
        listView.addFooterView(footer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWiFiList.onResume();

        // This local broadcast is sent on every resume, including when the user comes back from
        // later screens, not only the first time the activity appears.
        Intent nextIntent = new Intent("action.RECONNECT_WIFI");
        LocalBroadcastManager.getInstance(this).sendBroadcast(nextIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWiFiList.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing before the activity goes away avoids a
        // leaked-window error from the window manager.
        if (mConfirmWifiDialog != null && mConfirmWifiDialog.isShowing()) {
            mConfirmWifiDialog.dismiss();
        }
    }

    private void onClickItem(int position) {
        AccessPoint point = mWiFiList.getAccessPoint(position);
        if (point == null) {
            return;
        }

        // Open networks need no password
        if (point.security == 0) {
            // The password is passed as null here and goes through the same encryption and
            // remote-call path as the dialog case.
            startConfigActivity(point.ssid, point.getSecurityType(), null);
        } else {
            if (mConfirmWifiDialog == null) {
                mConfirmWifiDialog = new ConfirmWifiDialog(this);
            }
            // The same dialog instance is refilled with this access point, and its callback and
            // trace listener are set again, so an earlier footer setup does not carry over.
            mConfirmWifiDialog.setWifiName(point.ssid, point.getSecurityType());
            mConfirmWifiDialog.setCallback(new ConfirmWifiDialog.Callback() {
                @Override
                public void connect(String ssid, String type, String password) {
                    startConfigActivity(ssid, type, password);
                }
            });
            mConfirmWifiDialog.setOnNextClickTraceListener(new ConfirmWifiDialog.OnNextClickTraceListener() {
                @Override
                public void setOnNextTrace() {
                    switch (mTichomeDeviceType) {
                        case 1:
                            new FirebaseAnalyticsTraceCode(SelectWifiActivity.this)
                                    .clickTrace(AccountPreferenceHelper.getWwid(),
                                            ClickTraceCodeKey.EventAction.Companion.getPAIR4_WFPWD_FOX());
                            break;
                        case 2:
                            new FirebaseAnalyticsTraceCode(SelectWifiActivity.this)
                                    .clickTrace(AccountPreferenceHelper.getWwid(),
                                            ClickTraceCodeKey.EventAction.Companion.getPAIR4_WFPWD_TICHOME());
                            break;
                        case 4:
                            new FirebaseAnalyticsTraceCode(SelectWifiActivity.this)
                                    .clickTrace(AccountPreferenceHelper.getWwid(),
                                            ClickTraceCodeKey.EventAction.Companion.getPAIR4_WFPWD_NANO());
                            break;
                        default:
                            break;
                    }
                }
            });
            mConfirmWifiDialog.show();
        }
    }

    private void startConfigActivity(String ssid, String type, String password) {
        // The timestamp is in whole seconds and is taken before the remote call. For example,
        // 12345678 ms becomes 12345.
        final long timestamp = System.currentTimeMillis() / 1000;

        String wwid = AccountPreferenceHelper.getWwid();
        // The fork token from preferences is passed as the RC4UniqueKey argument of enableNetwork.
        String RC4UniqueKey = AppPreferenceHelper.getForkToken();
        // The AES key comes from a Base64 constant that is decoded with the platform default
        // charset and trimmed of surrounding whitespace.
        String sec_key = new String(Base64.decode("MTIzNDU2Nzg5MDEyMzQ1Ng==", Base64.DEFAULT)).trim();
        //加密部分
        try {
            password = AESUtil.encrypt(password, sec_key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The device's default time-zone ID, an IANA name, is sent along with the credentials, the
        // wwid and the token.
        RemoteCallHelper.enableNetwork(ssid, type, password, wwid, RC4UniqueKey, TimeZone.getDefault().getID());

        Intent nextIntent = new Intent(this, WaitingResultActivity.class);
        // WaitingResultActivity receives the same device type, the SSID and the seconds timestamp
        // taken above.
        nextIntent.putExtra("device_type", mTichomeDeviceType);
        nextIntent.putExtra("ssid", ssid);
        nextIntent.putExtra("timestamp", timestamp);
        startActivity(nextIntent);
    }
}
