/*
 * Picks the end-pointer wrapper from the configured VAD type: SnrVad gives an
 * SnrEndPointerInputStream and DNNBasedVad a DnnEndPointerInputStream, both built with the
 * configured speech and silence thresholds. Any other type throws a RuntimeException naming it.
 */
package com.torsazo.speech.audio;

import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.VadType;
import com.torsazo.speech.util.ConfigUtils;

public class EndPointerInputStreamFactory {

  public static AbstractInputStream createInputStream(
      AbstractInputStream inputStream, EndPointerListener listener,
      RecognizerParams params) {
    if (ConfigUtils.getVadType() == VadType.SnrVad) {
      return new SnrEndPointerInputStream(inputStream, listener,
          ConfigUtils.getSpeechThreshold(),
          ConfigUtils.getSilenceThreshold());
    } else if (ConfigUtils.getVadType() == VadType.DNNBasedVad) {
      return new DnnEndPointerInputStream(inputStream, listener,
          ConfigUtils.getSpeechThreshold(),
          ConfigUtils.getSilenceThreshold());
    }
    throw new RuntimeException("Can't support the vad type: "
        + ConfigUtils.getVadType());
  }
}
