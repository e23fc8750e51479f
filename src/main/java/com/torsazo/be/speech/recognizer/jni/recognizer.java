/*
 * Static pass-throughs to two recognizerJNI natives that pass or return string arrays.
 */
package com.torsazo.be.speech.recognizer.jni;

public class recognizer {
  public static int print_args(String[] arg0) {
    return recognizerJNI.print_args(arg0);
  }

  public static String[] get_args() {
    return recognizerJNI.get_args();
  }
}
