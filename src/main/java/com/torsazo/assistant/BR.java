package com.torsazo.assistant;

/**
 * Ids of the binding variables of the app's layouts, as the bindings pass them to setVariable and
 * notifyPropertyChanged. deviceInfo is 4, the id RowMusicPlayBindingImpl sends; no variable the
 * layouts use has the ids 1 to 3.
 */
public class BR {
  public static final int _all = 0;

  public static final int deviceInfo = 4;

  public static final int goods = 5;

  public static final int goodsList = 6;

  public static final int oauthBean = 7;
}
