/*
 * Serializable pair of convert and mandarinSpeaker strings with value equality, so two instances
 * holding the same strings, or the same nulls, compare equal and hash alike.
 */
package com.torsazo.tichome.device;

import java.io.Serializable;

public class TtsParam implements Serializable {

  public TtsParam() {
  }

  public TtsParam(String convert, String mandarinSpeaker) {
    this.convert = convert;
    this.mandarinSpeaker = mandarinSpeaker;
  }

  public String convert;
  public String mandarinSpeaker;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares with getClass rather than instanceof, so a subclass instance never equals a plain
    // TtsParam.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    TtsParam ttsParam = (TtsParam) o;

    if (convert != null ? !convert.equals(ttsParam.convert) : ttsParam.convert != null) {
      return false;
    }
    return mandarinSpeaker != null ?
        mandarinSpeaker.equals(ttsParam.mandarinSpeaker) :
        ttsParam.mandarinSpeaker == null;
  }

  @Override
  public int hashCode() {
    // Null fields hash as 0; for example, both null gives 31 * 0 + 0 = 0.
    int result = convert != null ? convert.hashCode() : 0;
    result = 31 * result + (mandarinSpeaker != null ? mandarinSpeaker.hashCode() : 0);
    return result;
  }
}
