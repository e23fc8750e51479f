/*
 * Holds an SSID, an ip byte array and a port.
 */
package com.torsazo.tichome.device;

public class NsdInfo {
  public String SSID;
  public byte[] ip;
  public int port;
}
