/*
 * Static pass-throughs to hotwordJNI's print_args and get_args native functions.
 */
package com.torsazo.be.speech.hotword.jni;

public class hotword {
  public static int print_args(String[] args) {
    return hotwordJNI.print_args(args);
  }

  public static String[] get_args() {
    return hotwordJNI.get_args();
  }

}
