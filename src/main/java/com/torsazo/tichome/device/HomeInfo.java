/*
 * Serializable settings snapshot: Wi-Fi SSID, Bluetooth name and ttsEffect strings, plus seven
 * public boolean switches with no validation.
 */
package com.torsazo.tichome.device;

import java.io.Serializable;

public class HomeInfo implements Serializable {

  public String wifiSsid;
  public String bluetoothName;
  public boolean adbDebugEnabled;
  public boolean isMtkLogEnabled;
  public boolean multikeywordEnabled;
  public boolean enableVoiceTriggerSound;
  public String ttsEffect;
  public boolean snoozeEnabled;
  public boolean morningCallAutoPlayEnabled;
  public boolean pausePlayerAfterPeriodTimeEnable;
}
