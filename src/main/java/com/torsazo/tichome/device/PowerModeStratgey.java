/*
 * Integer constants 0 to 3 naming the power-mode strategies; no instance state.
 */
package com.torsazo.tichome.device;

public class PowerModeStratgey {
  public static final int STRATEGY_NONE = 0;
  public static final int STRATEGY_UNPLUG = 1;
  public static final int STRATEGY_LOW_POWER = 2;
  public static final int STRATEGY_IDLE = 3;
}
