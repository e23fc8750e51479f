/*
 * Plain record of battery percent, plug state and power-mode strategy.
 */
package com.torsazo.tichome.device;

public class BatteryStatus {
  public int percent;
  public boolean plugged;
  public int power_mode_strategy;
}
