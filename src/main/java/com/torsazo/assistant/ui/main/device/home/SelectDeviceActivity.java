/*
 * Lists nearby Wi-Fi access points whose names match a fixed set of prefixes and lets the user
 * join one as an open network. Once joined, it asks RemoteCallHelper for a handshake repeatedly
 * until onHandShake reports whether the password should be encrypted. A 5-second scan loop feeds
 * onWifiScanned, which rebuilds mData and refreshes WifiAdapter; network-state broadcasts feed
 * onConnect, which records the join and schedules the handshake task. The flags mIsConnected,
 * mIsConnecting and hasHandShaked, together with mSsid, drive both row rendering and the action
 * button. The network id held in mInitialNetworkId is re-enabled on back press, on the
 * close-system-dialogs broadcast or on a local restore broadcast.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;
import com.torsazo.assistant.ui.base.BaseViewHolder;
import com.torsazo.assistant.ui.main.device.home.utils.RemoteCallHelper;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.ui.widget.RecyclerViewItemDecoration;
import com.torsazo.assistant.util.AppUtils;
import com.torsazo.assistant.wifi.StringUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Receives the handshake result through RemoteCallHelper.HandShakeCallback; mTichomeDeviceType
 * comes from the base activity and is refreshed by onConnect.
 */
public class SelectDeviceActivity extends TicHomeBaseActivity
    implements RemoteCallHelper.HandShakeCallback {

  @BindView(com.fet.speaker.R.id.action)
  Button mAction;
  @BindView(com.fet.speaker.R.id.device_list)
  RecyclerView mDeviceList;
  @BindView(com.fet.speaker.R.id.device_count)
  TextView mDeviceCount;
  @BindView(com.fet.speaker.R.id.scanning_progress)
  ProgressBar mScanning;
  @BindView(com.fet.speaker.R.id.name_tip)
  TextView mNameTip;
  @BindView(com.fet.speaker.R.id.always_loading)
  TextView mLoading;

  @BindView(R.id.no_device)
  TextView noDevice;
  @BindView(R.id.find_name)
  TextView findName;

  private WifiAdapter mAdapter;
  /**
   * SSID of the access point being joined or already joined. Values read from WifiInfo may carry
   * surrounding quotes, so most comparisons strip them first. Declared volatile, so a write is
   * visible to any thread that reads it later.
   */
  private volatile String mSsid;
  /**
   * Set once a matching access point is joined; updateUi enables the action button from this flag
   * alone.
   */
  private boolean mIsConnected;
  /**
   * True from the start of a join in connectOpenWifi until a matching onConnect. While set, it
   * blocks a second join and shows the spinner on that row.
   */
  private boolean mIsConnecting;
  private WifiManager mWifiManager;
  /**
   * Taken from the handshake result and passed to SelectWifiActivity as the encrypt_password
   * extra.
   */
  private boolean useEncryption;
  /**
   * Stops the handshake retry loop once it is set; every onResume clears it again.
   */
  private boolean hasHandShaked;

  private FindDeviceNameDialog mFindDeviceDialog;

  private ResetDeviceDialog mResetDeviceDialog;

  /**
   * Network id of the access point joined from this screen. It stays -1 until onConnect records
   * one, and while it is -1, reconnectWifiIfNeeded does nothing.
   */
  private int mNetworkId = -1;
  /**
   * Network id re-enabled by restoreWifiIfNeeded; -1 when no network was active when it was read.
   */
  private int mInitialNetworkId = -1;
  /**
   * Backing list for WifiAdapter; each scan replaces its contents in place, so the adapter keeps
   * the same list object.
   */
  private List<WifiItem> mData = new ArrayList<>();

  @Override protected int getLayoutId() {
    return com.fet.speaker.R.layout.layout_tichome_select_device;
  }

  @Override protected String getPageName() {
    return "tichome_select_device";
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mDeviceList.setLayoutManager(layoutManager);
    // A 1dp divider converted to pixels and truncated by the int cast: density 2.0 gives 2 px,
    // density 1.5 gives 1 px.
    int divider = (int) (1 * getResources().getDisplayMetrics().density);
    int color = ContextCompat.getColor(this, android.R.color.transparent);
    mDeviceList.addItemDecoration(new RecyclerViewItemDecoration(0, color,
        divider, 0));

    mAdapter = new WifiAdapter();
    mDeviceList.setAdapter(mAdapter);

    mWifiManager = (WifiManager) getApplicationContext().getSystemService(
        Context.WIFI_SERVICE);

    WifiInfo info = mWifiManager.getConnectionInfo();
    // If the phone is already on a matching access point, it is treated as connected and the
    // handshake starts at once. onResume clears the preset hasHandShaked right after.
    if (info != null && info.getNetworkId() != -1) {
      mInitialNetworkId = info.getNetworkId();
      String ssid = info.getSSID();
      if (isTichomeAccessPoint(ssid)) {
        mSsid = ssid;
        mIsConnected = true;
        hasHandShaked = true;
        RemoteCallHelper.handShakeWithCallback(SelectDeviceActivity.this);
      }
    }

    mAction.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Logs a click event for device types 4, 1 and 2 (any other type logs nothing), then opens
        // SelectWifiActivity with the device type and the encryption flag.
        switch (mTichomeDeviceType) {
          case 4:
            new FirebaseAnalyticsTraceCode(SelectDeviceActivity.this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_NANO());
            break;
          case 1:
            new FirebaseAnalyticsTraceCode(SelectDeviceActivity.this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_FOX());
            break;
          case 2:
            new FirebaseAnalyticsTraceCode(SelectDeviceActivity.this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_TICHOME());
            break;
        }
        Intent intent = new Intent(SelectDeviceActivity.this,
            SelectWifiActivity.class);
        intent.putExtra("device_type", mTichomeDeviceType);
        intent.putExtra("encrypt_password", useEncryption);
        startActivity(intent);
      }
    });

    // This system broadcast triggers restoreWifiIfNeeded, so leaving the screen this way
    // re-enables the recorded start-up network.
    registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    IntentFilter float_button = new IntentFilter();
    float_button.addAction("action.RECONNECT_WIFI");
    float_button.addAction("action.RESTORE_WIFI");
    // App-internal broadcasts that ask this screen to restore the start-up network or to rejoin
    // the device network.
    LocalBroadcastManager.getInstance(this).registerReceiver(mWifiReceiver, float_button);
    // Renders once from the scan results already cached by WifiManager, before the scan loop
    // produces fresh ones.
    updateUi();
    onWifiScanned();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(mHomeKeyReceiver);
    unregisterReceiver(mWifiStatusReceiver);
    // Both runnables repost themselves on the shared handler, so they must be removed here or they
    // keep running after the activity is gone.
    ApplicationUtils.getHandler().removeCallbacks(mScanWifiTask);
    ApplicationUtils.getHandler().removeCallbacks(mHandShaleTask);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mWifiReceiver);
  }

  @Override protected void onResume() {
    super.onResume();

    // Clears the handshake flag on every resume, so a handshake that is still pending keeps
    // retrying.
    hasHandShaked = false;
    IntentFilter filter = new IntentFilter();
    filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    // Registered on every resume; scan results rebuild the list and network-state changes go to
    // onConnect.
    registerReceiver(mWifiStatusReceiver, filter);

    // Starts the scan loop, which then reposts itself every 5 seconds.
    ApplicationUtils.getHandler().post(mScanWifiTask);

    // Rejoins the device access point if the phone moved to another network while the screen was
    // away.
    reconnectWifiIfNeeded();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    restoreWifiIfNeeded();
  }

  /**
   * Compares the current network id with mInitialNetworkId. If they differ, it clears all three
   * connection flags, refreshes the button and rows, and re-enables the recorded network on a
   * background thread. If they match, nothing changes.
   */
  private void restoreWifiIfNeeded() {
    WifiInfo info = mWifiManager.getConnectionInfo();
    int networkId = info.getNetworkId();
    Timber.tag("SelectDeviceActivity").d("restoreWifiIfNeeded " + mInitialNetworkId + ", " + networkId);
    if (networkId != mInitialNetworkId) {
      mIsConnected = false;
      mIsConnecting = false;
      hasHandShaked = false;
      updateUi();
      enableNetwork(mInitialNetworkId);
    }
  }

  private void reconnectWifiIfNeeded() {
    Timber.tag("SelectDeviceActivity").d("reconnectWifiIfNeeded");
    WifiInfo info = mWifiManager.getConnectionInfo();
    int networkId = info.getNetworkId();
    // For example, with mNetworkId 12 and the phone now on network 3, network 12 is re-enabled.
    // Nothing happens before onConnect has recorded an id.
    if (networkId != mNetworkId && mNetworkId != -1) {
      enableNetwork(mNetworkId);
    }
  }

  private void updateUi() {
    // The button follows mIsConnected only, so it can be enabled before any handshake has
    // finished.
    mAction.setEnabled(mIsConnected);
    mAdapter.notifyDataSetChanged();
  }

  @OnClick({
      R.id.action, R.id.always_loading, R.id.find_name, R.id.no_device
  }) void onClick(View view) {
    switch (view.getId()) {
      case R.id.action:
        Intent intent = new Intent(SelectDeviceActivity.this,
            SelectWifiActivity.class);
        intent.putExtra("device_type", mTichomeDeviceType);
        intent.putExtra("encrypt_password", useEncryption);
        startActivity(intent);
        break;
      case R.id.always_loading:
        switch (mTichomeDeviceType){
          case 4:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_CONNECTNG_NANO());
            break;
          case 1:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_CONNECTNG_FOX());
            break;
          case 2:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_CONNECTNG_TICHOME());
            break;
        }

        showAlwaysLoadingTips();
        break;
      case R.id.find_name:
        switch (mTichomeDeviceType){
          case 4:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_CHECKSN_NANO());
            break;
          case 1:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_CHECKSN_FOX());
            break;
          case 2:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_CHECKSN_TICHOME());
            break;
        }
        // Created once on first tap with the current device type and reused afterward. A dialog
        // that already exists keeps the type it was built with.
        if (null == mFindDeviceDialog) {
          mFindDeviceDialog = new FindDeviceNameDialog(this, mTichomeDeviceType);
        }
        mFindDeviceDialog.show();
        break;
      case R.id.no_device:
        switch (mTichomeDeviceType){
          case 4:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_SPKNOTFOUND_NANO());
            break;
          case 1:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPAIR3_SPKNOTFOUND_FOX());
            break;
          case 2:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),ClickTraceCodeKey.EventAction.Companion.getPair3_SPKNotFound_Tichome());
            break;
        }
        if (null == mResetDeviceDialog) {
          mResetDeviceDialog = new ResetDeviceDialog(this, mTichomeDeviceType);
        }
        mResetDeviceDialog.show();
        break;
    }
  }

  private void showAlwaysLoadingTips() {
    TorsazoAlertDialog dialog = new TorsazoAlertDialog(this);
    dialog.setMessage(getString(com.fet.speaker.R.string.tichome_pair_disconnect),
        getString(com.fet.speaker.R.string.tichome_always_loading_tip));
    dialog.setButtonText(getString(com.fet.speaker.R.string.cancel),
        getString(com.fet.speaker.R.string.ok));
    // Both buttons only dismiss; the dialog carries no action.
    dialog.setCallback(new TorsazoAlertDialog.Callback() {
      @Override public void onSubmit() {
        dialog.dismiss();
      }

      @Override public void onCancel() {
        dialog.dismiss();
      }
    });
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
  }

  /**
   * Requests a scan and reposts itself after 5000 ms. Results arrive later through
   * SCAN_RESULTS_AVAILABLE_ACTION, not from this call, and only removeCallbacks stops the loop.
   */
  private Runnable mScanWifiTask = new Runnable() {
    @Override public void run() {
      mWifiManager.startScan();
      ApplicationUtils.getHandler().postDelayed(this, 5000);
    }
  };

  private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      restoreWifiIfNeeded();
    }
  };

  /**
   * Network-state changes re-read the connection from WifiManager instead of using the intent
   * extras.
   */
  private BroadcastReceiver mWifiStatusReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
        onWifiScanned();
      } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
        WifiInfo info = mWifiManager.getConnectionInfo();
        onConnect(info);
      }
    }
  };

  private BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if ("action.RESTORE_WIFI".equals(action)) {
        restoreWifiIfNeeded();
      } else if ("action.RECONNECT_WIFI".equals(action)) {
        reconnectWifiIfNeeded();
      }
    }
  };

  /**
   * Keeps only scan results whose SSID passes isTichomeAccessPoint; several results with the same
   * SSID become separate rows. The filtered list is built first, then swapped into mData in one
   * step before the header and rows are refreshed.
   */
  private void onWifiScanned() {
    Timber.tag("SelectDeviceActivity").d("onWifiScanned");
    List<ScanResult> networkList = mWifiManager.getScanResults();
    List<WifiItem> temp = new ArrayList<>();
    for (ScanResult info : networkList) {
      if (!isTichomeAccessPoint(info.SSID)) {
        continue;
      }
      WifiItem item = new WifiItem();
      item.ssid = info.SSID;
      temp.add(item);
    }
    mData.clear();
    mData.addAll(temp);
    onSizeChanged(mData.size());
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Sets the header and list visibility from the row count.
   */
  private void onSizeChanged(final int size) {
    // findName is hidden once onItemClicked starts pairing, and from then on the header shows the
    // pairing text whatever the count.
    if (findName.getVisibility() == View.GONE) {
      mDeviceCount.setText(getString(com.fet.speaker.R.string.tichome_pairing_device));
      return;
    }

    // For example, size 3 shows the found-devices text formatted with 3 and reveals the list; size
    // 0 shows the searching text and spinner and hides the list.
    if (size > 0) {
      mDeviceCount.setText(getString(com.fet.speaker.R.string.tichome_find_device_list,
          size));
      mScanning.setVisibility(View.GONE);
      mDeviceList.setVisibility(View.VISIBLE);
    } else {
      mDeviceCount.setText(getString(com.fet.speaker.R.string.tichome_finding_device));
      mScanning.setVisibility(View.VISIBLE);
      mDeviceList.setVisibility(View.GONE);
    }
  }

  /**
   * Acts only when the current network is a matching access point with a valid id; any other
   * network state is ignored here.
   */
  private void onConnect(WifiInfo info) {
    if (info != null) {
      int networkId = info.getNetworkId();
      String ssid = info.getSSID();
      Timber.tag("SelectDeviceActivity").d("onConnect ssid = " + ssid + ", mSsid = " + mSsid + ", networkId = " + networkId + ", mIsconnected = " + mIsConnected);
      boolean isTichomeWifiConnected = isTichomeAccessPoint(ssid) && networkId != -1;
      if (isTichomeWifiConnected) {
        Timber.tag("SelectDeviceActivity").d("isTichomeWifiConnected " + networkId + ", mIsconnected = " + mIsConnected);
        // A join is recorded when the joined SSID differs from mSsid, compared without quotes, or
        // when the screen is not yet connected. This keeps repeated state broadcasts for the same
        // network from rescheduling the handshake.
        if (!StringUtils.removeQuotedSign(ssid).equals(StringUtils.removeQuotedSign(mSsid))
            || !mIsConnected) {
          mNetworkId = networkId;
          // Stores the unquoted mSsid, not the SSID just read, under "device" in the "wifi"
          // preferences.
          String deviceName = StringUtils.removeQuotedSign(mSsid);
          getSharedPreferences("wifi", Context.MODE_PRIVATE)
              .edit()
              .putString("device", deviceName)
              .apply();

          mIsConnecting = false;
          mIsConnected = true;
          // Starts the handshake loop after 500 ms.
          ApplicationUtils.getHandler().postDelayed(mHandShaleTask, 500);
        }

        // The device type is refreshed on every matching state change, even when the join was
        // already recorded.
        mTichomeDeviceType = AppUtils.getTichomeDeviveType(info.getSSID());
      }
    }
  }

  /**
   * Switches the header to the pairing state and hides the help views before the empty check, so
   * an empty SSID still leaves the pairing UI showing.
   */
  private void onItemClicked(final String ssid) {
    mDeviceCount.setText(getString(com.fet.speaker.R.string.tichome_pairing_device));
    findName.setVisibility(View.GONE);
    noDevice.setVisibility(View.GONE);
    mNameTip.setVisibility(View.GONE);
    mLoading.setVisibility(View.VISIBLE);

    if (TextUtils.isEmpty(ssid)) {
      return;
    }

    // When the tapped row is the joined access point: with the button enabled, only the link is
    // tested; otherwise ids are set and one handshake is sent.
    if (mIsConnected && StringUtils.removeQuotedSign(mSsid).equals(StringUtils.removeQuotedSign(ssid))) {
      Timber.tag("SelectDeviceActivity").d("already connected, test connection.");
      if (mAction.isEnabled()) {
        RemoteCallHelper.testApConnection();
      } else {
        RemoteCallHelper.setWwId(this);
        RemoteCallHelper.setDeviceId(this);
        RemoteCallHelper.handShakeWithCallback(this);

        updateUi();
      }
    } else {
      // Any other row starts a new join, and the refresh shows that row's spinner.
      connectOpenWifi(ssid);
      mAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Ignored while a join is in progress. Otherwise it clears mIsConnected, adds an open
   * configuration and enables the returned id on a background thread. mSsid is set before
   * enabling, so onConnect and the rows compare against the new target.
   */
  private void connectOpenWifi(String ssid) {
    Timber.tag("SelectDeviceActivity").d("connectOpenWifi " + ssid);
    if (!mIsConnecting) {
      mIsConnected = false;
      mIsConnecting = true;
      WifiConfiguration config = createOpenWifiConfig(ssid);
      int networkId = mWifiManager.addNetwork(config);
      LogUtil.d("SelectDeviceActivity", "connectOpenWifi networkId = " + networkId);
      if (networkId == -1) {
        // retry with an empty WEP key when adding the open network fails
        config.wepKeys[0] = "\"\"";
        config.wepTxKeyIndex = 0;
        networkId = mWifiManager.addNetwork(config);
        LogUtil.d("SelectDeviceActivity", "reconnectOpenWifi networkId = " + networkId);
        // With both adds refused nothing is joining, so a later tap may try again.
        mIsConnecting = networkId != -1;
      }
      mSsid = ssid;
      enableNetwork(networkId);
    }
  }

  /**
   * Builds an open-network configuration with every security set cleared and key management NONE.
   * The SSID is wrapped in quotes, as WifiConfiguration expects for a text SSID.
   */
  private WifiConfiguration createOpenWifiConfig(String ssid) {
    WifiConfiguration WifiConfig = new WifiConfiguration();
    WifiConfig.allowedAuthAlgorithms.clear();
    WifiConfig.allowedGroupCiphers.clear();
    WifiConfig.allowedKeyManagement.clear();
    WifiConfig.allowedPairwiseCiphers.clear();
    WifiConfig.allowedProtocols.clear();

    WifiConfig.SSID = "\"" + ssid + "\"";
    WifiConfiguration tempConfig = isWifiConfigExist(ssid);
    if (tempConfig != null) {
      LogUtil.d("SelectDeviceActivity", "createOpenWifiConfig wifi config exist");
      // Deletes a saved network with the same name first, so addNetwork registers a fresh entry
      // instead of colliding with the old one.
      mWifiManager.removeNetwork(tempConfig.networkId);
    }
    WifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    return WifiConfig;
  }

  /**
   * Returns the first saved configuration whose SSID equals the quoted name, or null. A null list
   * from getConfiguredNetworks counts as no match.
   */
  private WifiConfiguration isWifiConfigExist(String ssid) {
    List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
    if (configs != null) {
      for (WifiConfiguration config : configs) {
        if (config.SSID.equals("\"" + ssid + "\"")) {
          return config;
        }
      }
    }
    return null;
  }

  private boolean isTichomeAccessPoint(String ssid) {
    // Case-sensitive prefix match on the unquoted SSID against four fixed prefixes.
    ssid = StringUtils.removeQuotedSign(ssid);
    return ssid.startsWith("Tichome")
        || ssid.startsWith("TicHome")
        || ssid.startsWith("Ticmini")
        || ssid.startsWith("TicKasa");
  }

  private boolean isWifiConnected() {
    ConnectivityManager cm =
        (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // A missing NetworkInfo counts as not connected.
    return info != null && info.isConnected();
  }

  /**
   * Posted after onConnect. While Wi-Fi is connected or the current SSID matches, it sets the ids
   * on RemoteCallHelper, sends a handshake and repeats every 300 ms until onHandShake sets
   * hasHandShaked. When neither condition holds, it stops without reposting.
   */
  private Runnable mHandShaleTask = new Runnable() {
    @Override public void run() {
      String ssid = "";
      WifiInfo info = mWifiManager.getConnectionInfo();
      if (info != null && info.getNetworkId() != -1) {
        // Overwrites mInitialNetworkId with the current network, so a later restore targets the
        // network that is active here.
        mInitialNetworkId = info.getNetworkId();
        ssid = info.getSSID();
      }
      if (isWifiConnected()
          || (!TextUtils.isEmpty(ssid) && isTichomeAccessPoint(ssid))) {
        LogUtil.d("SelectDeviceActivity", "isWifiConnected");
        RemoteCallHelper.setWwId(SelectDeviceActivity.this);
        RemoteCallHelper.setDeviceId(SelectDeviceActivity.this);
        RemoteCallHelper.handShakeWithCallback(SelectDeviceActivity.this);

        updateUi();
        if (hasHandShaked) {
          ApplicationUtils.getHandler().removeCallbacks(this);
        } else {
          ApplicationUtils.getHandler().postDelayed(this, 300);
        }
      }
    }
  };

  /**
   * Calls WifiManager.enableNetwork with disableOthers set to true on a new thread each time; the
   * returned result is not checked.
   */
  private void enableNetwork(final int networkId) {
    new Thread() {
      @Override public void run() {
        mWifiManager.enableNetwork(networkId, true);
      }
    }.start();
  }

  /**
   * The result may arrive on any thread, so the update is posted to the same shared handler that
   * runs the scan and handshake tasks. The next pass of the handshake task then sees the new flag
   * and stops reposting.
   */
  @Override public void onHandShake(final boolean isEncrypt) {
    ApplicationUtils.getHandler().post(new Runnable() {
      @Override public void run() {
        hasHandShaked = true;
        useEncryption = isEncrypt;
        updateUi();
      }
    });
  }

  private static class WifiItem {
    String ssid;
  }

  /**
   * Renders mData and sends row taps to onItemClicked.
   */
  private class WifiAdapter extends RecyclerView.Adapter<WifiViewHolder> {

    @Override public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
      View view = inflater.inflate(com.fet.speaker.R.layout.layout_tichome_device_item, parent, false);
      return new WifiViewHolder(view);
    }

    @Override public void onBindViewHolder(WifiViewHolder holder, int position) {
      final WifiItem item = mData.get(position);
      holder.mName.setText(item.ssid);
      // The spinner shows only on the row whose SSID equals mSsid as stored, and only while a join
      // is in progress.
      holder.mLoading.setVisibility(
          item.ssid.equals(mSsid) && mIsConnecting ? View.VISIBLE : View.GONE);
      // The ring and highlight colour compare names with quotes stripped and need mIsConnected as
      // well.
      boolean connected =
          StringUtils.removeQuotedSign(item.ssid).equals(StringUtils.removeQuotedSign(mSsid)) && mIsConnected;
      holder.mRing.setVisibility(connected ? View.VISIBLE : View.GONE);
      holder.mName.setTextColor(connected
          ? ContextCompat.getColor(getApplicationContext(), com.fet.speaker.R.color.colorPrimary)
          : ContextCompat.getColor(getApplicationContext(), com.fet.speaker.R.color.list_item_textcolor));

      // The listener is set on every bind so it always captures the item now shown in a recycled
      // row.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onItemClicked(item.ssid);
        }
      });
    }

    @Override public int getItemCount() {
      return mData.size();
    }
  }

  /**
   * Fields are filled by the generated view binding.
   */
  static class WifiViewHolder extends BaseViewHolder {

    @BindView(R.id.text) TextView mName;
    @BindView(R.id.ring) ImageView mRing;
    @BindView(com.fet.speaker.R.id.progress) ProgressBar mLoading;

    WifiViewHolder(View itemView) {
      super(itemView);
    }
  }
}
