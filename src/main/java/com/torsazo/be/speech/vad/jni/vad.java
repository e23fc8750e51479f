/*
 * Declares an empty public class in the voice detection JNI package.
 */
package com.torsazo.be.speech.vad.jni;

public class vad {
}
