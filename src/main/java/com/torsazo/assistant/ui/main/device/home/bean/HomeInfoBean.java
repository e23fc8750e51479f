/*
 * Serializable settings attached to a DeviceInfo: Bluetooth name, Wi-Fi SSID and several boolean
 * feature switches.
 */
package com.torsazo.assistant.ui.main.device.home.bean;

import java.io.Serializable;

public class HomeInfoBean implements Serializable {
    public String bluetoothName;
    public String wifiSsid;
    public boolean adbDebugEnabled;
    public boolean isMtkLogEnabled;
    public boolean multikeywordEnabled;
    public boolean enableVoiceTriggerSound;
}
