/*
 * Semantic recognizer that only supplies its endpoint: it rejects construction without an app key
 * and builds the websocket URI from the server root, leaving headers to the superclass.
 */
package com.torsazo.speech.online.recognizer;

import android.text.TextUtils;

import com.torsazo.speech.RecognizerParams;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.speech.util.Dbg;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The Torsazo semantic recognizer. The URI to be called is "/websocket/semantic".
 */
public class TorsazoSemanticRecognizer extends AbstractRecognizer {
  public TorsazoSemanticRecognizer(RecognizerParams params) {
    super(params);
    // Runs after super(params), and reads the app key from mOnlineRecognizerParams, which the
    // superclass holds, rather than from the argument directly.
    if (TextUtils.isEmpty(mOnlineRecognizerParams.mAppkey)) {
      throw new RuntimeException("[SpeechSDK]" + this.getClass().getSimpleName() +
        "You cannot call this recognizer without authentic key");
    }
  }

  @Override protected URI getURI() {
    try {
      String uriString = getServer() + "/websocket/semantic?is_oversea=" + ConfigUtils.isWatchGlobalVersion();
      Dbg.d("[SpeechSDK]" + this.getClass().getSimpleName(), "CALL " + uriString);
      return new URI(uriString);
    } catch (URISyntaxException e) {
      Dbg.e("[SpeechSDK]" + this.getClass().getSimpleName(), e.getMessage(), e);
      // Returning null on a malformed URI leaves callers to handle the missing endpoint.
      return null;
    }
  }
}
