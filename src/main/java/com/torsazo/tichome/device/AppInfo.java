/*
 * Serializable holder pairing a wwid string with a token string.
 */
package com.torsazo.tichome.device;

import java.io.Serializable;

public class AppInfo implements Serializable {

  public String wwid;
  public String token;

}
