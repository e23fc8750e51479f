/*
 * Serializable payload of Wi-Fi entries (ssid, encrypt, strength) plus a flag for encryption
 * support.
 */
package com.torsazo.tichome.device;

import java.io.Serializable;
import java.util.List;

public class HandShakeData implements Serializable {
  public static class WifiInfo implements Serializable {
    public String ssid;
    public String encrypt;
    public int strength;
  }

  public List<WifiInfo> wifiList;
  public boolean isSupportEncryption;
}
