/*
 * Byte input stream for audio that also reports its sample rate.
 */
package com.torsazo.speech.audio;

import java.io.InputStream;

public abstract class AbstractInputStream extends InputStream {

  public abstract int getSampleRate();

}
