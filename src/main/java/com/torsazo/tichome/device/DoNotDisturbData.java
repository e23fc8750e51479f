/*
 * Serializable do-not-disturb settings: start and end time strings plus two flags.
 */
package com.torsazo.tichome.device;

import java.io.Serializable;

public class DoNotDisturbData implements Serializable {
  public String startTime;
  public String endTime;
  public boolean isEnable;
  public boolean isAllowPush;
}
