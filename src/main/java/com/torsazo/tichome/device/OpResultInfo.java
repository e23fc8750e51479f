/*
 * Operation outcome: an is_ok flag plus error code and message.
 */
package com.torsazo.tichome.device;

public class OpResultInfo {
  public boolean is_ok;
  public int error_code;
  public String error_msg;
}
